/*
 * Runs a single shared device camera for an ID-card capture screen. MaskSurfaceView registers
 * itself through setMaskView and calls openCamera whenever its preview surface changes; openCamera
 * opens the camera, applies flash, focus, JPEG and size settings, and starts the preview.
 * takePicture plays a tone on shutter. It then turns the JPEG bytes into a rotated, mask-cropped
 * bitmap no wider than 480 px, writes it to a file, stops the preview and reports the path to the
 * listener. autoFocus and takePicture need an open camera, and release frees the camera together
 * with the tone generator.
 */
package cn.talreno.esign.util.camera_idcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.talreno.esign.util.MediaFiles;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.CameraUtil;

import java.io.File;
import java.util.List;

public class CameraHelper {
    /**
     * Created lazily by getInstance and set back to null by clearInstance, after which the next
     * getInstance builds a fresh helper with no camera and no mask view.
     */
    private static CameraHelper instance;
    //当前正在预览的相机
    private Camera camera;
    //相机是否运行中
    private boolean previewing;
    //图片压缩率 百分比
    private int jpegQuality = 100;
    //当前照片/预览尺寸
    private Camera.Size previewSize;
    //图片设定最大宽度
    private final int maxPictureWidth = 480;

    private final String logTag = "CameraHelper";
    //闪光灯模式
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Created on the first shutter callback and reused for later shots until release frees it.
     */
    private ToneGenerator toneGenerator;
    /**
     * Set by MaskSurfaceView's constructor; while it is null, captured images are neither rotated
     * nor cropped.
     */
    private MaskSurfaceView maskView;

    private CameraHelper() {
    }

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Decodes, crops and scales the JPEG bytes, then writes them to a new file from MediaFiles;
     * returns the file's absolute path, or null when writing throws IOException.
     */
    private String saveImage(byte[] data) {
        String pictureFile = null;
        File file = MediaFiles.createImageFile();
        Bitmap bitmap = decodeAndCropBitmap(data);
        //按设定大小缩放图片
        Bitmap scaleBitmap = scaleToMaxWidth(bitmap);
		try { MediaFiles.saveBitmapAsJpeg(scaleBitmap, file); } catch (java.io.IOException e) { Log.e(logTag, e.toString()); file = null; }
		// The scaled bitmap is recycled once written; when no scaling was needed it is the very
		// object that decodeAndCropBitmap returned.
		if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
			scaleBitmap.recycle();
		}
		pictureFile = file != null ? file.getAbsolutePath() : null;
        return pictureFile;
    }

    /**
     * 对图片进行裁剪
     *
     * @param data
     * @return
     */
    private Bitmap decodeAndCropBitmap(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        //竖屏时图片旋转90度
        if (maskView != null && maskView.getWidth() < maskView.getHeight()) {
            // A portrait mask view means the captured image is turned 90 degrees so it lines up
            // with the portrait preview.
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(90f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        if (maskView != null) {
            //根据遮罩大小裁剪图片
            int[] maskSize = maskView.getMaskSize();
            // Cropping runs only when both mask dimensions are non-zero, that is after setMaskSize
            // has been given real sizes.
            if (maskSize[0] != 0 && maskSize[1] != 0) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // maskSize[2] is the preview view width, so this ratio maps view pixels to bitmap
                // pixels; a 1080-wide bitmap under a 720-wide view gives 1.5.
                float scaleBitmapWidth = (float) bitmapWidth / (float) maskSize[2];
                // The crop is centred and both axes use the width ratio: a 600x380 mask at 1.5
                // covers 900x570, so on a 1080x1440 bitmap it starts at x=90, y=435.
                float cropStartPointX = (bitmapWidth - (maskSize[0] * scaleBitmapWidth)) / 2f;
                float cropStartPointY = (bitmapHeight - (maskSize[1] * scaleBitmapWidth)) / 2f;
                bitmap = Bitmap.createBitmap(bitmap, (int) cropStartPointX, (int) cropStartPointY, (int) (maskSize[0] * scaleBitmapWidth), (int) (maskSize[1] * scaleBitmapWidth));
            }
        }
        return bitmap;
    }

    /**
     * 配置相机参数
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     * @param screenWidth
     * @param screenHeight
     */
    private void configureCamera(SurfaceHolder holder, int format, int width, int height, int screenWidth, int screenHeight) {
        // Any failure here is only logged, so openCamera still goes on to start the preview, with
        // the camera's earlier parameters if setParameters was never reached.
        try {
            Camera.Parameters parameters = camera.getParameters();
            camera.setPreviewDisplay(holder);
            // A landscape surface keeps the sensor orientation; a portrait one rotates the preview
            // 90 degrees, the same turn decodeAndCropBitmap gives the photo when the mask view is
            // portrait.
            if (width > height) {
                //相机旋转正方向
                camera.setDisplayOrientation(0);
            } else {
                //相机旋转90度
                camera.setDisplayOrientation(90);
            }
            //图片压缩率
            parameters.set("jpeg-quality", jpegQuality);
            //保存照片格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            //开关灯设定
            parameters.setFlashMode(flashMode);
            //获取所有的照片预览尺寸
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            // The picture size is chosen first, with height and width passed in swapped order; the
            // preview size is then chosen to match that picture size, and previewSize ends up
            // holding the preview size.
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // 获取最佳的照片尺寸分辨率
            previewSize = CameraUtil.getOptimalPreviewSize(pictureSizes, height, width);
            //设置分辨率
            parameters.setPictureSize(previewSize.width, previewSize.height);
            // 获取最佳的预览尺寸分辨率
            previewSize = CameraUtil.getOptimalPreviewSize(previewSizes, previewSize.width, previewSize.height);
            //设置分辨率
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(logTag, "相机参数设置错误");
        }
    }

    /**
     * 拍照完成关闭预览
     */
    private void stopPreviewIfRunning() {
        // Clearing previewing stops release or a later call from stopping the preview a second
        // time.
        if (camera != null && previewing == true) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 限制图片大小
     *
     * @param input
     * @return
     */
    public Bitmap scaleToMaxWidth(Bitmap input) {
        try {
            // Only images wider than 480 px are shrunk, by the same factor on both axes, so
            // 960x1280 becomes 480x640; narrower or null input, or a failure while scaling,
            // returns the input itself.
            if (input != null && input.getWidth() > maxPictureWidth) {
                float scale = (float) maxPictureWidth / (float) input.getWidth();
                Bitmap mBitmap = BmpUtil.getScaleBitmap(input, scale, scale,
                        true);
                return mBitmap;
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        return input;
    }

    public CameraHelper setMaskView(MaskSurfaceView maskView) {
        this.maskView = maskView;
        // Returns the shared static instance so calls can be chained.
        return instance;
    }

    /**
     * 相机自动对焦
     *
     * @param autoFocusCallback
     */
    public void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        // Needs an opened camera; the field is null before openCamera and after release.
        camera.autoFocus(autoFocusCallback);
    }

    /**
     * 打开相机
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     * @param screenWidth
     * @param screenHeight
     */
    public void openCamera(SurfaceHolder holder, int format, int width, int height, int screenWidth, int screenHeight) {
        // Any camera opened earlier is released first, so each call ends with exactly one open
        // camera.
        if (camera != null) {
            camera.release();
        }
        // Camera.open throws when the camera can't be opened; the exception reaches the caller,
        // and MaskSurfaceView turns it into onCameraError.
        camera = Camera.open();
        //闪光灯不亮控制
        Camera.Parameters params = camera.getParameters();
        // Flash off and auto focus are set before configureCamera, which then sets the flash again
        // from flashMode.
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        //配置参数并开始预览
        configureCamera(holder, format, width, height, screenWidth, screenHeight);
        startPreview();
    }

    /**
     * 拍照
     *
     * @param onPictureSavedListener
     */
    public void takePicture(final OnPictureSavedListener onPictureSavedListener) {
        //拍照
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                // The tone generator is built on the first shot only and kept for the ones after
                // it.
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(3, 100);
                }
                toneGenerator.startTone(24);//系统的音频资源
                Log.d(CameraHelper.class.getSimpleName(), "onShutter");
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Log.d(CameraHelper.class.getSimpleName(), "onPictureTaken");
                // saveImage runs before the preview is stopped and before the listener is called;
                // a null path becomes isSuccess false.
                String name = saveImage(data);
                boolean isSuccess = name != null ? Boolean.TRUE : Boolean.FALSE;
                //关闭预览
                stopPreviewIfRunning();
                //回调，图片相关信息传递给调用者
                onPictureSavedListener.onPictureResult(isSuccess, name);

            }
        });
    }

    /**
     * 停止拍照
     */
    public void release() {
        // Stops the preview, detaches the preview callback and releases the camera; nulling the
        // field makes startPreview do nothing until openCamera runs again.
        if (camera != null) {
            if (previewing) {
                stopPreviewIfRunning();
            }
            camera.setPreviewCallback(null);
            previewing = false;
            camera.release();
            camera = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * 清除instance
     */
    public void clearInstance() {
        //清除预览控件
        maskView = null;
        // Only the static reference and the mask view are dropped; the camera and tone generator
        // stay as they are, and release is the method that frees them.
        instance = null;
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            // Each preview start also triggers one autofocus, with no callback.
            camera.autoFocus(null);
            previewing = true;
        }
    }
}

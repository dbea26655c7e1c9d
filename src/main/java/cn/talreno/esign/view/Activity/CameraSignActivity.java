package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.esign.R;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.util.FocusImageView;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.mvp.AttachmentListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class CameraSignActivity extends BaseActivity implements SurfaceHolder.Callback, AttachmentListView
{
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private File photoFile;
    private ImageView signPicView;
    private FocusImageView focusImageView;

    /**
     * Camera.PictureCallback回调接口,供拍照操作完成回调使用
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            Log.i(tag, "Camera-save-start");
            File folder = MediaFiles.getPublicPicturesDir("Camera");

            if (folder != null)
            {
                String fname = String.format("%s_%d.jpg", "Camera", System.currentTimeMillis());
                photoFile = new File(folder, fname);
                Log.i(tag, fname);

                FileOutputStream outputStream = null;
                try
                {
                    outputStream = new FileOutputStream(photoFile.getPath());
                    outputStream.write(data);
                    outputStream.close();

                    Log.i(tag, "Camera-save-end");

                    Intent intent = new Intent();
                    Seal tmpSeal = new Seal();
                    tmpSeal.title = photoFile.getPath();
                    tmpSeal.description = fname;
                    tmpSeal.sealKind = 1;

                    intent.putExtra("hand_sign_file_path", tmpSeal);

                    setResult(RESULT_OK, intent);
                    CameraSignActivity.this.finish();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    if (outputStream != null)
                    {
                        try
                        {
                            outputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
    {
        @Override
        public void onShutter()
        {
        }
    };

    /**
     * 返回面积最大的尺寸，面积相同时取靠前的一个
     * 
     * @param sizes
     * @return
     */
    private Camera.Size findLargestSize(List<Camera.Size> sizes)
    {
        Camera.Size largest = sizes.get(0);
        int maxArea = sizes.get(0).width * sizes.get(0).height;

        for (Camera.Size size : sizes)
        {
            int area = size.width * size.height;
            if (area > maxArea)
            {
                maxArea = area;
                largest = size;
            }
        }
        return largest;
    }

    /**
     * 打开相机
     */
    private void openCamera()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        else
        {
            camera = Camera.open();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_sign);
    }

    @Override
    protected void initViews()
    {
        surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        surfaceHolder = surfaceView.getHolder();
        // 设置Push类型的SurfaceView
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        signPicView = (ImageView) findViewById(R.id.save_signpic);
        focusImageView = (FocusImageView) findViewById(R.id.focusImageView);
    }

    @Override
    protected void bindListeners()
    {
        signPicView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signPicView.setEnabled(false);

                camera.takePicture(shutterCallback, null, pictureCallback);
            }

        });

        surfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        Point point = new Point((int) event.getX(), (int) event.getY());
                        focusImageView.startFocus(point);
                        break;
                }
                try
                {
                    camera.autoFocus(new Camera.AutoFocusCallback()
                    {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera)
                        {
                            if (success)
                            {
                                focusImageView.showFocusSuccess();
                            }
                            else
                            {
                                focusImageView.showFocusFailed();
                            }
                            Log.d(tag, "success" + success);
                        }
                    });

                }
                catch (Exception e)
                {
                    Log.e(tag, "fail" + e.toString());
                }

                return false;
            }
        });
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (camera != null)
        {
            // 释放照相机
            camera.release();
            camera = null;
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (camera == null)
        {
            // 得到Camera实例
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (camera == null)
        {
            // 得到Camera实例
            openCamera();
        }

        // 得到camera的参数
        Camera.Parameters mParameters = camera.getParameters();
        Camera.Size mSize = null;

        // 预览大小设置
        mSize = findLargestSize(mParameters.getSupportedPreviewSizes());
        mParameters.setPreviewSize(mSize.width, mSize.height);

        // 保存图片尺寸设置
        mSize = findLargestSize(mParameters.getSupportedPictureSizes());
        mParameters.setPictureSize(mSize.width, mSize.height);

        // 设置参数到摄像头当中
        camera.setParameters(mParameters);

        try
        {
            // 开始预览
            camera.startPreview();
        }
        catch (Exception e)
        {
            if (camera != null)
            {
                // 释放照相机
                camera.release();
                camera = null;
            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if (camera != null)
        {
            try
            {
                // 通过surfaceview显示取景画面
                camera.setPreviewDisplay(holder);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (camera != null)
        {
            camera.stopPreview();
        }
    }

    @Override
    public void onOperationContact(Seal seal)
    {
        showToast("");
        finish();
    }

    @Override
    public void onAttachmentData(JSONObject obj)
    {
        String msg = cn.trinea.android.common.a.c.a(obj, "", "");
        showToast("" + msg);
        finish();
    }

    @Override
    public void onAttachmentError(JSONObject obj)
    {
        Log.i(tag, "OnCompressSealSuccess");

    }
}

/*
 * Runs the device camera behind a SurfaceView and gives a host activity preview, capture and the
 * last captured frame. onResume opens the camera chosen by the CAMERA_FRONT_BACK extra, picks
 * picture and preview sizes, sets rotation and JPEG format, and registers as the surface callback.
 * surfaceCreated and surfaceChanged then attach the preview display and start frames flowing to
 * previewCallback. The previewing flag gates takePicture and startPreview so each runs only from
 * the opposite state. Frames are kept through the AfterPictureInterfaceCallBack the host installs,
 * and the camera is released on pause, stop and destroy.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.esign.util.jun_yu.util.CameraUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraViewActivity extends Activity implements
		SurfaceHolder.Callback {
	/**
	 * Computed in onResume; a value of 90 selects the portrait setup, and any other value selects
	 * the landscape one.
	 */
	public int				iDisplayOrientation;
	
	Camera					camera;
	SurfaceView				surfaceView;
	private SurfaceHolder	surfaceHolder;
	/**
	 * Set true by startPreview and surfaceChanged, and false as soon as takePicture is issued or
	 * the camera is released; takePicture and startPreview each read it to decide whether to act.
	 */
	private boolean			previewing;

	Size					previewSize	= null;
	/**
	 * Index handed to Camera.open. It is never reset, so it keeps the last index matched by any
	 * earlier openCamera call.
	 */
	int						cameraId	= 0;
	private int				cameraCount	= 0;

	AfterPictureInterfaceCallBack callBack = null;
	
	/**
	 * @Fields previewCallback:(拍摄事件回调)
	 */
	protected PreviewCallback previewCallback = new CameraPreviewFrameCallback(this);

	/**
	 * @Fields shutterCallback:(快门事件回调)
	 */
	private ShutterCallback shutterCallback = new CameraShutterCallback(this);

	/**
	 * @Fields pictureCallback:(拍摄完成处理)
	 */
	private PictureCallback pictureCallback = new CameraPictureCallback(this);

	
	/**
	 * The preview callback is cleared before stopping so no frame arrives after release. Setting
	 * camera to null makes repeated calls from onPause, onStop and onDestroy do nothing.
	 */
	private void releaseCamera() {
		// 释放相机
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		setPreviewing(false);
	}

	/**
	 * Returns null when no callback has been installed, so callers must treat null as "no frame
	 * yet".
	 */
	public Bitmap getCurrentFrame(){
		return callBack != null ? callBack.getCurFrame() : null;
	}
	
	/**
	 * @Title: openCamera
	 * @Description: (根据摄像吐类型打开相应的摄像头)
	 * @param facingType
	 *            摄像吐类型
	 * @return 摄像头句柄
	 */
	public Camera openCamera(int facingType) {
		Camera c = null;
		try {
			/* 获取摄像头数量 */
			cameraCount = Camera.getNumberOfCameras();
			CameraInfo cameraInfo = new CameraInfo();

			// Every camera is checked and the last one whose facing equals facingType wins. If
			// none matches, cameraId keeps its previous value, which is 0 on first use.
			for (int i = 0; i < cameraCount; i++) {
				/* 获取摄像头信息，判断是否是要打开的摄像头 */
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == facingType) {
					cameraId = i;
				}
			}
			
			/* 根据ID打开指定摄像头 */
			c = Camera.open(cameraId);
		}
		catch (Exception e) {
			// Any failure is only logged and null is returned; onResume treats a null camera as
			// fatal and finishes.
			Log.i("CameraPreview", " 摄像头不可用（正被占用或不存在): " + e.getMessage());
		}
		return c;
	}

	/**
	 * Silently ignored when no callback is set, so the host must call setCallBack before frames
	 * can be stored.
	 */
	public void setCurrentFrame(Bitmap b){
		if(callBack != null){
			callBack.setCurFrame(b);
		}
	}
	
	public void setCallBack(AfterPictureInterfaceCallBack cb){
		callBack = cb;
	}

	public void setPreviewing(boolean previewing) {
		this.previewing = previewing;
	}

	/**
	 * 指示相机开始拍照，并在拍照完成时执行相关处理
	 **/
	public void takePicture() {
		// Previewing is cleared before the call because the camera stops its preview to take a
		// picture; a second request before startPreview runs is ignored.
		if (camera != null && isPreviewing()) {
			setPreviewing(false);
			camera.takePicture(shutterCallback, null, pictureCallback);
		}
	}

	/**
	 * 指示相机开始预览
	 **/
	public void startPreview() {
		// Needs an open camera and a stopped preview; calling it while already previewing has no
		// effect.
		if (camera != null && !isPreviewing()) {
			camera.startPreview();
			setPreviewing(true);
		}
	}

	public AfterPictureInterfaceCallBack getCallBack() {
		return callBack;
	}

	public boolean isPreviewing() {
		return previewing;
	}

	@SuppressLint("WrongCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junyu_childactivity_camera_view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without camera hardware the activity shows a toast and finishes, and none of the setup
		// below runs.
		if (!CameraUtil.checkCameraHardware(CameraViewActivity.this)) {
			Toast.makeText(CameraViewActivity.this, "摄像头不存在，请先安装！",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			/* 打开指定的前后摄像头 */
			camera = openCamera(getIntent().getIntExtra("CAMERA_FRONT_BACK",
					1));
			// The extra defaults to 1, which equals CameraInfo.CAMERA_FACING_FRONT, so the front
			// camera is requested unless the launching intent says otherwise.
			if (camera == null) {
				Toast.makeText(CameraViewActivity.this, "摄像头不可用！程序退出！",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			else {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				Log.i("CameraPreview", "h1:" + dm.heightPixels + " w1:"
						+ dm.widthPixels);

				int width;
				int height;

				// With the extra absent or true the full screen size is the target; otherwise a
				// fixed 240 by 320 canvas is used.
				if (getIntent().getBooleanExtra("SURFACE_SIZE_RATE_FULL", true)) {
					width = dm.widthPixels;
					height = dm.heightPixels;
				}
				else {
					/* 设置拍摄使用的画布大小 */
					height = 320;
					width = 240;
				}

				/** 获取相机参数信息 **/
				Parameters parameters = camera.getParameters();

				/** 获取支持的拍照分辨率列表 **/
				List<Size> supportedPictureSizes = parameters
						.getSupportedPictureSizes();

				/** 获取支持的预览分辨率列表 **/
				List<Size> listPreviewSize = parameters
						.getSupportedPreviewSizes();

				/** 获取最适合的拍照分辨率 **/
				previewSize = CameraUtil.getOptimalPreviewSize(
						supportedPictureSizes, height, width);

				/** 设置拍照使用的分辨率 **/
				parameters.setPictureSize(previewSize.width, previewSize.height);

				// The picture size is chosen first and then becomes the target for the preview
				// size search, so the preview follows the chosen picture size.
				Log.i("CameraPreview",
						" h2:" + previewSize.height + " w2:" + previewSize.width);
				/** 获取最适合的预览分辨率 **/
				previewSize = CameraUtil.getOptimalPreviewSize(
						listPreviewSize, previewSize.width, previewSize.height);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				Log.i("CameraPreview",
						" h3:" + previewSize.height + " w3:" + previewSize.width);

				/** 设置预览使用的画布方向，部分手机需要对画布大小进行调整 **/
				int kk = CameraUtil.getDisplayRotation(this);
				iDisplayOrientation = CameraUtil.getDisplayOrientation(kk,
						cameraId);
				Log.i("CameraPreview", "iDisplayOrientation:"
						+ iDisplayOrientation);

				// At 90 both the on-screen preview and the JPEG rotation are turned and the
				// parameters are marked portrait. Any other value leaves both at 0 and marks them
				// landscape.
				if (iDisplayOrientation == 90) {
					Log.i("CameraPreview", "画布90度旋转");
					camera.setDisplayOrientation(90);
					parameters.setRotation(90);
					parameters.set("orientation", "portrait");
				}
				else {
					Log.i("CameraPreview", "画布不旋转");
					camera.setDisplayOrientation(0);
					parameters.setRotation(0);
					parameters.set("orientation", "landscape");
				}

				/** 设置拍照的图片格式 **/
				parameters.setPictureFormat(ImageFormat.JPEG);

				Log.i("CameraPreview", "帧率："
						+ camera.getParameters().getPreviewFrameRate());

				// Every parameter change above takes effect only through this single setParameters
				// call.
				camera.setParameters(parameters);

				/** 获取摄像头预览视图 **/
				surfaceView = (SurfaceView) findViewById(R.id.SurfaceView1);
				surfaceView.setZOrderOnTop(false);
				surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
						new SurfaceLayoutListener(this));

				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
				surfaceHolder.addCallback(CameraViewActivity.this);
				// SURFACE_TYPE_PUSH_BUFFERS is required for camera preview surfaces on older
				// Android versions.
				surfaceHolder
						.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				// A surface that survived the pause raises no new callbacks, so the preview is
				// attached to it here.
				if (surfaceHolder.getSurface() != null
						&& surfaceHolder.getSurface().isValid()) {
					surfaceChanged(surfaceHolder, 0, width, height);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseCamera();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap on the visible surface starts autofocus, but only while previewing. The method
		// always returns true, so every touch is consumed here.
		if (event.getAction() == MotionEvent.ACTION_DOWN && surfaceView != null
				&& surfaceView.getVisibility() == View.VISIBLE) {
			if (camera != null && isPreviewing()) {
				camera.autoFocus(null);
			}
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		{
			Log.i("CameraPreview", "surfaceChanged");
			// Without a surface there is nothing to draw into, so the preview is left untouched.
			if (surfaceHolder.getSurface() == null) {
				return;
			}
			// stop preview before making changes
			try {
				// Stopping first lets the new settings apply. Errors are swallowed because no
				// preview may be running yet, and a null camera's exception also lands in this
				// catch.
				camera.setPreviewCallback(null);
				camera.stopPreview();
			}
			catch (Exception e) {
			}
			// start preview with new settings
			try {
				// Restarts with the current holder and frame callback and marks previewing, which
				// is what allows takePicture to run.
				camera.setPreviewDisplay(surfaceHolder);
				camera.setPreviewCallback(previewCallback);
				camera.startPreview();
				setPreviewing(true);
			}
			catch (Exception e) {
				Log.d("CameraPreview",
						"Error starting camera preview: " + e.getMessage());
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("CameraPreview", "surfaceCreated");
		try {
			// Starts the preview as soon as the surface exists but does not set previewing; the
			// surfaceChanged call that follows does that.
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		}
		catch (Exception e) {
			Log.d("CameraPreview",
					"Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Nothing is released here; the camera is freed only by the lifecycle methods.
		Log.i("CameraPreview", "surfaceDestroyed");
	}


}

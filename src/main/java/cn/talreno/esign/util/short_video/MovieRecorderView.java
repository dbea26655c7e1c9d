/*
 * Shows a camera preview on an inflated SurfaceView and records it with MediaRecorder into a new
 * video file, moving a progress bar forward once per second. When autoPreview is set, the surface
 * callback opens the camera and starts the preview; otherwise startRecording does that first.
 * startRecording sets up the recorder on the unlocked camera and starts a Timer. Each tick counts
 * one second, and the tick that reaches maxDuration stops recording and then notifies the
 * RecordFinishListener. stopRecording stops and frees the recorder, but the camera is released
 * only by releaseCamera, from surface teardown or a new preview.
 */
package cn.talreno.esign.util.short_video;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.talreno.esign.R;
import cn.talreno.esign.util.MediaFiles;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MovieRecorderView extends LinearLayout implements
		MediaRecorder.OnErrorListener {
	private static final String TAG = MovieRecorderView.class.getName();

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private ProgressBar progressBar;// 录制视频的进度条

	private MediaRecorder recorder;// 视频录制
	private Camera camera;

	private int maxDuration;// 录制最大时长
	/**
	 * Counts Timer ticks since startRecording; the first tick fires at once, so it reads 1 right
	 * after starting, not 0.
	 */
	private int timeCount;// 时间计数
	private File recordFile = null;// 文件
	private Timer timer;// 计时器

	private int videoWidth;// 视频宽
	private int videoHeight;// 视频高

	/**
	 * When true the preview follows the surface's lifetime; when false it is started only inside
	 * startRecording.
	 */
	private boolean autoPreview;
	/**
	 * 默认使用前置摄像头
	 * */
	private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

	/**
	 * Replaced on every startRecording call and invoked from the Timer's own thread, not the UI
	 * thread.
	 */
	private RecordFinishListener listener;

	public MovieRecorderView(Context context) {
		this(context, null);
	}

	public MovieRecorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取自定义参数
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MovieRecorderView, defStyle, 0);

		// Attributes are read by index within the MovieRecorderView styleable; the defaults give
		// 320x240 video, automatic preview and a 10-second limit.
		videoWidth = typedArray.getInteger(2, 320);
		videoHeight = typedArray.getInteger(3, 240);

		autoPreview = typedArray.getBoolean(0, true);
		maxDuration = typedArray.getInteger(1, 10);

		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar's range is whole seconds, since each timer tick adds exactly one.
		progressBar.setMax(maxDuration);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceCallback());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		typedArray.recycle();
	}

	/**
	 * A negative id picks the first back-facing camera and falls back to camera 0 when none faces
	 * back. A non-negative id is opened only if it is below the camera count; otherwise null is
	 * returned. Example: with camera 0 facing front and camera 1 facing back, openCamera(-1) opens
	 * camera 1.
	 */
	public static Camera openCamera(int id) {
		Camera mCamera = null;
		int numCameras = Camera.getNumberOfCameras();
		if (numCameras == 0) {
			Log.w(TAG, "No cameras!");
			return mCamera;
		}

		boolean explicitRequest = id >= 0;

		if (!explicitRequest) {
			// Select the first back facing camera if no explicit camera requested
			int index = 0;
			while (index < numCameras) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					break;
				}
				index++;
			}

			// If no camera faced back, index equals numCameras here, which sends control to the
			// camera 0 fallback below.
			id = index;
		}

		if (id < numCameras) {
			Log.i(TAG, "Opening camera #" + id);
			mCamera = Camera.open(id);
		} else {
			if (explicitRequest) {
				Log.w(TAG, "Requested camera does not exist: " + id);
				mCamera = null;
			} else {
				Log.i(TAG, "No camera facing back; returning camera #0");
				mCamera = Camera.open(0);
			}
		}
		return mCamera;
	}

	/**
	 * Reopens the camera from scratch on every call, opening the first camera that faces
	 * cameraFacing, or openCamera's default choice when none does.
	 */
	private void startPreview() throws IOException {
		if (null != camera) {
			releaseCamera();

		}
		try {
			camera = openCamera(findCameraId(cameraFacing));
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
		if (null != camera) {
			camera.setDisplayOrientation(90);

			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// Unlocking hands the camera to MediaRecorder.setCamera; releaseCamera locks it again
			// before releasing it.
			camera.unlock();
		}
	}

	private static int findCameraId(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing)
				return i;
		}
		return -1;
	}

	private void releaseCamera() {
		if (null != camera) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.lock();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 开始录制
	 */
	private void startRecorder() throws IOException {
		// The field is overwritten without releasing an earlier recorder, so stopRecording has to
		// run between two starts.
		recorder = new MediaRecorder();// 创建mediaRecorder对象
		recorder.reset();
		if (null != camera)
			recorder.setCamera(camera);
		recorder.setOnErrorListener(this);
		recorder.setPreviewDisplay(surfaceHolder.getSurface());
		// 设置录制视频源为Camera(相机)
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 录音

		// 设置录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// 设置音频编码
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// 设置视频录制的分辨率
		recorder.setVideoSize(videoWidth, videoHeight);
		// 设置视频编码的比特率
		recorder.setVideoEncodingBitRate(900 * 1024);

		// The hint records the file's rotation: 270 for the front camera, 90 otherwise, to go with
		// the preview's 90-degree display orientation.
		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			recorder.setOrientationHint(270);
		} else {
			recorder.setOrientationHint(90);
		}

		// Encoder, size, bitrate and output file must all be set after setOutputFormat and before
		// prepare, as MediaRecorder's state order requires.
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
		// 设置视频文件输出的路径
		recorder.setOutputFile(recordFile.getAbsolutePath());
		recorder.prepare();// 准备录制
		// Start failures are logged and rethrown, so startRecording does not start the timer when
		// nothing is being recorded.
		try {
			recorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets the bar and cancels the timer before stopping, so no further ticks are scheduled once
	 * the recorder stops.
	 */
	private void stopRecorder() {
		// 停止时，重置进度条
		progressBar.setProgress(0);
		// 取消计时
		if (null != timer)
			timer.cancel();
		if (null != recorder) {
			recorder.setOnErrorListener(null);
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.setPreviewDisplay(null);
		}
	}

	private void releaseRecorder() {
		if (null != recorder) {
			recorder.setOnErrorListener(null);
			try {
				recorder.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when already null, so repeated stopRecording calls find no recorder to stop
		// or release.
		recorder = null;
	}

	/**
	 * 停止录制
	 */
	public synchronized void stopRecording() {
		stopRecorder();
		releaseRecorder();
	}

	/**
	 * 开启录制
	 */
	public void startRecording(RecordFinishListener listener) {

		this.listener = listener;

		// 创建录制文件
		recordFile = MediaFiles.createVideoFile();

		try {
			if (!autoPreview)
				startPreview();
			startRecorder();
			timeCount = 0;
			timer = new Timer();
			// No delay and a 1000 ms period give ticks at 0, 1, 2... seconds, so with maxDuration
			// 10 the tenth tick, about nine seconds in, stops recording and then calls the
			// listener.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timeCount++;
					progressBar.setProgress(timeCount);
					// 完成录制
					if (timeCount == maxDuration) {
						stopRecording();
						if (null != MovieRecorderView.this.listener) {
							MovieRecorderView.this.listener
									.onMaxDurationReached();
						}
					}
				}
			}, 0, 1000);
		} catch (IOException e) {
			e.printStackTrace();
			releaseRecorder();
		}

	}

	/**
	 * 获取录制时间
	 */
	public int getTimeCount() {
		return timeCount;
	}

	/**
	 * @return 获取录制文件
	 */
	public File getmRecordFile() {
		return recordFile;
	}

	/**
	 * Opens the camera when the surface appears only in autoPreview mode, and releases it
	 * whenever the surface goes away.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (autoPreview)
				try {
					startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
		}
	}

	public interface RecordFinishListener {
		void onMaxDurationReached();
	}

	/**
	 * Resets the recorder that reported the error. stopRecorder and releaseRecorder clear this
	 * listener first, so errors during stop or release are not delivered here.
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

		if (null != mr) {
			try {
				mr.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}

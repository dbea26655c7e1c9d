/*
 * Runs the ID-card capture step: it embeds a camera activity's window into this screen, switches
 * between live preview and a captured still, then saves the still and uploads it for recognition.
 * onResume must run initViews before setCaptureMode(false), because that call uses the embedded
 * camera activity and the views found in onCreate. Captured pictures come back as Messages on the
 * handler from the callback installed in initViews. When the photo is confirmed, its bytes are
 * stored on the "person" extra, written to a temp file and sent through IdCardUploader.
 * Recognition success copies the name and number onto the person and relaunches this screen's own
 * intent.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.talreno.esign.R;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.result.IdCardResult;
import cn.talreno.esign.presenter.IdCardUploader;
import cn.talreno.esign.util.TempFileUtil;
import cn.talreno.esign.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.esign.util.jun_yu.instance.PictureUploadImpl;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.util.App;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.view.callback.RecognitionCallback;

import java.io.ByteArrayInputStream;
import java.io.File;

public class PictureUploadActivity extends BaseActivityGroup implements
		RecognitionCallback {

	private CameraViewActivity cameraActivity;
	private ImageView previewOverlay;
	private Button captureButton;
	private LinearLayout previewHintLayout;
	private LinearLayout pictureHintLayout;
	private Button nextButton;

	IdCardUploader uploader;

	/**
	 * what == 1 carries the captured image as a byte array; what == 0 carries a String shown as a
	 * toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs for every message, so it restarts preview and clears any shown picture first.
			// For what == 0 the screen stays in preview; case 1 then switches to capture mode.
			setCaptureMode(false);

			switch (msg.what) {
				case 1:
					setCaptureMode(true);
					try {
						// Any decoding error is swallowed, leaving capture mode on with no picture
						// set.
						Bitmap bmap = BmpUtil.Bytes2Bimap((byte[]) msg.obj);

						if (bmap != null && !bmap.isRecycled()) {
							cameraActivity.setPicture(bmap);
						}
					} catch (Exception ex) {
					}
					break;
				case 0:
					Toast.makeText(PictureUploadActivity.this, (String) msg.obj,
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	private AfterPictureInterfaceCallBack _callBack;

	/**
	 * Sets the capture button's text, which onCameraButtonClick reads back to decide its next
	 * action. It also re-enables the button that onCameraButtonClick disabled.
	 */
	private void setCaptureMode(boolean capture) {
		if (capture) {
			captureButton.setText(R.string.camera_preview_btn);
			previewHintLayout.setVisibility(View.INVISIBLE);
			pictureHintLayout.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		} else {
			// Preview restart and hiding the next button are skipped until initViews has found the
			// camera activity.
			if (cameraActivity != null) {
				cameraActivity.startPreview();
				cameraActivity.setPicture(null);
				nextButton.setVisibility(View.INVISIBLE);
			}
			captureButton.setText(R.string.camera_capture_btn);
			previewHintLayout.setVisibility(View.VISIBLE);
			pictureHintLayout.setVisibility(View.INVISIBLE);
		}

		captureButton.setClickable(true);
	}

	/**
	 * Returns false if any step fails, which onResume treats as fatal and exits the app.
	 */
	private boolean initViews() {
		LocalActivityManager manager = this.getLocalActivityManager();
		if (manager == null) {
			return false;
		}

		Intent intent = new Intent(this, CameraViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("CAMERA_FRONT_BACK", Camera.CameraInfo.CAMERA_FACING_BACK);

		// This id must match the one passed to getActivity below.
		manager.startActivity("CameraViewActivity_TakeInfo", intent);
		FrameLayout window = (FrameLayout) findViewById(R.id.CameraActivity_TakeInfo);
		if (window == null) {
			return false;
		}

		// Clears the decor view added on an earlier resume, so views do not stack up.
		window.removeAllViews();
		cameraActivity = (CameraViewActivity) manager
				.getActivity("CameraViewActivity_TakeInfo");
		if (cameraActivity == null) {
			return false;
		}

		cameraActivity.setPicture((Bitmap) null);
		// The callback is created once and reused, so it is not replaced on later resumes.
		if (cameraActivity.getAfterPictureCallBack() == null) {
			if (_callBack == null) {
				_callBack = new PictureUploadImpl(this, handler);
			}
			cameraActivity.setAfterPictureCallBack(_callBack);
		}

		previewOverlay = (ImageView) cameraActivity
				.findViewById(R.id.GreenSurface);
		if (previewOverlay != null) {
			previewOverlay.setBackgroundResource(R.drawable.saoyisao_shadow);
			previewOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		window.addView(cameraActivity.getWindow().getDecorView());

		return true;

	}

	final boolean onCameraButtonClick() {
		if (cameraActivity == null || captureButton == null) {
			return false;
		}

		// 禁止拍照按钮
		captureButton.setClickable(false);

		// The mode is inferred from the label: the preview label means a picture is shown, so
		// tapping returns to preview; otherwise it takes a picture.
		if (captureButton.getText().equals(
				getResources().getString(R.string.camera_preview_btn))) {
			Log.i("CameraPreview", "预览");
			// 进入预览模式
			this.setCaptureMode(false);
		} else {
			cameraActivity.takePicture();
			Log.i("CameraPreview", "拍照");
		}
		return true;
	}

	final boolean onNextButtonClick() {
		Log.d("zhaobf", "_OnNextBtnClick");

		if (cameraActivity != null) {
			PersonTask person = (PersonTask) getIntent().getSerializableExtra(
					"person");
			Bitmap bmap = this.cameraActivity.getPicture();

			// With no picture taken, nothing is saved or uploaded.
			if (bmap != null) {
				byte[] buffer = BmpUtil.Bitmap2Bytes(bmap);

				person.setJpgBuffer(buffer);

				File file = TempFileUtil.createTempFile();
				ByteArrayInputStream is;
				try {
					is = new ByteArrayInputStream(person.getJpgBuffer());
					// If saving fails a toast is shown and the upload below is skipped, keeping the
					// picture so it can be tried again.
					cn.trinea.android.common.a.b_2.a(file.getPath(), is);
					Log.d(this.getClass().getSimpleName() + ":zhaobf", "file.getPath()" + file.getPath());

				} catch (Exception ex) {
					Toast.makeText(this, "保存身份证照片失败", Toast.LENGTH_LONG).show();
					return true;
				}

				// Recycled only after its bytes are written. The camera activity's reference is
				// cleared next so the recycled bitmap is not drawn again.
				if (!bmap.isRecycled()) {
					bmap.recycle();
				}

				this.cameraActivity.setPicture((Bitmap) null);

				uploadIdPhoto(file.getPath());

			}
		}
		return true;
	}

	@Override
	protected void bindHistoryListener() {

	}

	@Override
	public void onRecognizeSuccess(IdCardResult result) {
		// Stores the recognized name and ID number on the person extra, then launches the same
		// intent again.
		dismissProgress();
		PersonTask person = (PersonTask) getIntent().getSerializableExtra(
				"person");
		person.setStrPersonName(result.basicInfo.name);
		person.setStrPersonId(result.basicInfo.number);
		startActivity(getIntent());
	}

	@Override
	public void onRecognizeFailed(ApiError error) {
		dismissProgress();
		recordPage("身份证信息识别失败,请重新尝试...");
		// Returns to preview so the card can be photographed again.
		setCaptureMode(false);

	}

	@Override
	protected void bindCloseListener() {
		historyButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void applyTitleTexts() {
		checkButton.setVisibility(View.INVISIBLE);
		titleText.setText("身份证识别");
	}

	public void uploadIdPhoto(String path) {
		showProgress("上传身份证...");

		// The saved file's name without its extension goes with the request; the path is also passed along.
		String baseName = cn.trinea.android.common.a.b_2.a(path);
		uploader.uploadIdCard(baseName, path, new IdCardUploadListener(this));
	}

	@Override
	public void onUploadError(String error) {

	}

	@Override
	public void onUploadCancel() {

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.junyu_activity_picture_upload);

		uploader = new IdCardUploader(this);

		// 按钮和提示文字
		captureButton = (Button) findViewById(R.id.camera_btn);
		captureButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCameraButtonClick();
			}
		});

		nextButton = (Button) findViewById(R.id.login_btn_next);
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextButtonClick();
			}
		});

		previewHintLayout = (LinearLayout) findViewById(R.id.PreviewHintTxt);
		pictureHintLayout = (LinearLayout) findViewById(R.id.PictureHintTxt);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (initViews() == false) {
			App.ExitApp();
		}

		// Each resume starts in preview mode with the next button hidden.
		setCaptureMode(false);

	}

}

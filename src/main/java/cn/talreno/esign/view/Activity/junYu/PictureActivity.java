/*
 * Embeds the camera screen, lets the user capture a self photo, uploads it, and opens AuthActivity
 * once verification passes. onResume resets the buttons, initialises the InvokeSoLib and
 * PictureSelfCheckInstance singletons, and calls initViews. initViews embeds CameraViewActivity
 * through the LocalActivityManager, installs a PictureSelfImpl callback and draws the centre frame
 * overlay. The camera button switches between shooting and returning to preview based on its
 * label. The next button scales and saves the frame, hands its bytes to InvokeSoLib and uploads
 * the file. Results return through the IPictureView methods.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.esign.R;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.presenter.PicturePresenter;
import cn.talreno.esign.util.TempFileUtil;
import cn.talreno.esign.util.jun_yu.instance.AfterPictureInterfaceCallBack;
import cn.talreno.esign.util.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.esign.util.jun_yu.instance.PictureSelfImpl;
import cn.talreno.esign.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.esign.util.jun_yu.struct.CenterRecet;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.util.App;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.util.jun_yu.util.DisplayUtil;
import cn.talreno.esign.util.jun_yu.view.CustomProgressDialog;
import cn.talreno.esign.util.jun_yu.view.DrawImageView;
import cn.talreno.esign.util.jun_yu.view.ScanLineView;
import cn.talreno.esign.view.iview.IPictureView;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayInputStream;
import java.io.File;

@SuppressLint({"ResourceAsColor", "NewApi"})
@SuppressWarnings("deprecation")
public class PictureActivity extends BaseActivityGroup implements IPictureView {
	// Static, so the size computed by the latest onCreate is shared by every instance and used by
	// initViews to build the centre rectangle.
	public static int						frameWidth;
	public static int						frameHeight;

	PersonTask								personTask;
	private ScanLineView					scanLineView;
	private DrawImageView					overlayView;
	PicturePresenter uploader;

	private Button							cameraButton;
	private Button							nextButton;

	private CameraViewActivity				cameraActivity;
	private AfterPictureInterfaceCallBack	callBack;

	private CenterRecet						centerRect			= null;
	private CustomProgressDialog			progressDialog2		= null;

	// The same handler goes to PictureSelfImpl and PictureSelfCheckInstance, so their messages
	// reach this activity through PictureHandler.
	@SuppressLint("HandlerLeak")
	Handler handler = new PictureHandler(this);

	// A true argument shows the preview label and enables the next button. A false argument
	// restarts the preview, drops the stored frame, shows the capture label and dims the next
	// button. Either way the camera button becomes clickable again.
	private void updateCameraState(boolean isValid) {
		if (cameraActivity != null) {
			if (isValid) {
				cameraButton.setText(R.string.camera_preview_btn);
				nextButton.setAlpha(1.0f);
				nextButton.setClickable(true);
			}
			else {
				cameraActivity.startPreview();
				cameraActivity.setCurrentFrame((Bitmap) null);
				cameraButton.setText(R.string.camera_capture_btn);
				nextButton.setAlpha(0.5f);
				nextButton.setClickable(false);
			}
			cameraButton.setClickable(true);
		}
	}

	// Null-guarded because scanLineView is assigned only when auto self-picture mode is on.
	private void setScanning(boolean isStart) {
		if (!isStart) {
			if (scanLineView != null) {
				scanLineView.stopScan();
			}
		}
		else {
			if (scanLineView != null) {
				scanLineView.startScan();
			}
		}
	}

	// Any false return makes onResume exit the whole app, so every step here must succeed for the
	// screen to work.
	private boolean initViews() {
		LocalActivityManager lam = getLocalActivityManager();
		if (lam == null) {
			return false;
		}
		Intent intent = new Intent(this, CameraViewActivity.class);
		// 关键是下面这句，设置不同的Flag可得到不同的效果
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// With SINGLE_TOP and REORDER_TO_FRONT, starting the same id again on a later resume
		// reuses the running embedded activity.
		lam.startActivity("CameraViewActivity_TakeInfo", intent);

		FrameLayout layout = (FrameLayout) findViewById(R.id.CameraActivity_TakeInfo);
		if (layout == null) {
			return false;
		}
		// Clearing the layout first means the decor view added at the end is never attached twice
		// across repeated resumes.
		layout.removeAllViews();
		cameraActivity = (CameraViewActivity) lam
				.getActivity("CameraViewActivity_TakeInfo");

		if (cameraActivity == null) {
			return false;
		}

		cameraActivity.setCurrentFrame((Bitmap) null);

		// The callback is created once and installed only if the camera activity has none, so
		// frames keep going to the same PictureSelfImpl across resumes.
		if (cameraActivity.getCallBack() == null) {
			if (callBack == null) {
				callBack = new PictureSelfImpl(this, handler);
			}
			cameraActivity.setCallBack(callBack);
		}

		// Built once from frameWidth and frameHeight, which onCreate must already have computed.
		if (centerRect == null) {
			centerRect = new CenterRecet(this, frameWidth, frameHeight, null);
		}

		overlayView = (DrawImageView) cameraActivity.findViewById(
				R.id.GreenSurface);

		overlayView.setCenterRect(centerRect.createCenterScreenRect());

		// The scan line follows the overlay's centre rectangle and runs only in auto mode;
		// otherwise any running scan is stopped.
		if (SharedPrefCfgInstance.getInstance() != null
				&& SharedPrefCfgInstance.getInstance().IsAutoSelfPic()) {
			scanLineView = (ScanLineView) cameraActivity
					.findViewById(R.id.scanline);
			scanLineView.setCenterRect(overlayView.getCenterRect());
			setScanning(true);
		}
		else {
			setScanning(false);
		}

		if (overlayView != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) overlayView
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			overlayView.setLayoutParams(lp);
			overlayView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			overlayView.setVisibility(View.VISIBLE);
		}

		// Adding the child's decor view is what makes the embedded camera screen visible inside
		// this layout.
		layout.addView(cameraActivity.getWindow().getDecorView());
		return true;
	}

	// The button is disabled until updateCameraState runs again. If it shows the preview label,
	// set after a valid upload, the camera returns to preview; otherwise a picture is taken.
	// Returns false only when the views are not ready.
	final boolean capture() {
		if (cameraActivity != null && cameraButton != null) {
			cameraButton.setClickable(false);

			if (cameraButton.getText().equals(
					getResources().getString(R.string.camera_preview_btn))) {
				Log.i("CameraPreview", "预览");
				updateCameraState(false);
			}
			else {
				cameraActivity.takePicture();
				Log.i("CameraPreview", "拍照");
			}
			return true;
		}
		else {
			return false;
		}
	}

	// Shows a toast and returns false when no frame is stored or the photo cannot be saved, and
	// returns false silently when InvokeSoLib has no instance. Otherwise it writes the file,
	// starts the upload and returns true.
	final boolean saveCaptureBitmap() {
		Bitmap bmp;
		if (cameraActivity != null) {
			bmp = cameraActivity.getCurrentFrame();
			if (bmp == null) {
				Toast.makeText(this,
						getResources().getString(R.string.picture_none),
						Toast.LENGTH_SHORT).show();
				return false;
			}

			// Wider frames are scaled by one factor on both axes. For example, a 480 pixel wide
			// frame gives 240 / 480 = 0.5, so the result is 240 wide with the same aspect.
			if (bmp.getWidth() > 240.0f) {
				float scalew = 240.0f / (float) bmp.getWidth();
				float scaeH = scalew;
				bmp = BmpUtil.getScaleBitmap(bmp, scaeH, scalew);
			}

			// 建立一个文件，用于保存自拍照
			File file = TempFileUtil.createTempFile();

			if (InvokeSoLib.getInstance() == null) {
				return false;
			}

			// The same byte array goes to the native library and into the temporary file, so both
			// hold one identical image.
			byte[] mInputBuffer = BmpUtil.Bitmap2Bytes(bmp);
			InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(mInputBuffer);

			// 将拍好的图片写入保存的文件中。
			try {
				ByteArrayInputStream ins = new ByteArrayInputStream(
						mInputBuffer);
				cn.trinea.android.common.a.b_2.a(file.getPath(), ins);
				Log.d(getClass().getSimpleName() + ":dev",
						"file.getPath()" + file.getPath());
			} catch (Exception e1) {
				Toast.makeText(this, "保存身份证照片失败", Toast.LENGTH_LONG).show();
				return false;
			}

			// 回收 bitmap
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}

			uploadSelfPhoto(file.getPath());
		}
		return true;
	}

	// Creates progressDialog2, which onStop closes through dismissProgress2. The String overload
	// used in uploadSelfPhoto is inherited and is closed by dismissProgress.
	final void showProgress() {

		progressDialog2 = new CustomProgressDialog(this, false);
		progressDialog2.setMessage(R.string.label_loading_txt2);
		progressDialog2.showDialog();

	}

	private void dismissProgress2() {
		if (progressDialog2 != null) {
			progressDialog2.dismissDialog();
		}
	}

	@Override
	protected void bindHistoryListener() {
	}

	@Override
	public void onUploadResult(ApiError err) {
		dismissProgress();
		if (err.success) {
			updateCameraState(err.valid);
		}
	}

	@Override
	public void onVerifyResult(boolean pass) {
		// The incoming intent is retargeted rather than rebuilt, so its extras, including person,
		// carry over to AuthActivity.
		if (pass) {
			dismissProgress();

			Intent intent = getIntent();
			intent.setClass(PictureActivity.this, AuthActivity.class);
			startActivity(intent);
		}else{
			// On failure a dialog is shown and its button is handled by VerifyFailDialogListener.
			new AlertDialog.Builder(this).setMessage("系统判断为不同一个人")
			.setPositiveButton("知道了", new VerifyFailDialogListener(this)).create().show();
		}
	}

	@Override
	protected void bindCloseListener() {

		checkButton.setOnClickListener(new PictureCloseClickListener(this));

	}

	@Override
	protected void applyTitleTexts() {
		checkButton.setText("关闭");
		titleText.setText("人脸识别");
	}

	@Override
	public void onCancel() {
	}

	// The file's name without its extension (cn.trinea.android.common.a.b_2.a) is passed together
	// with the path. SelfPhotoUploadCallback receives this activity.
	public void uploadSelfPhoto(String file) {
		showProgress("上传自拍照...");
		String baseName = cn.trinea.android.common.a.b_2.a(file);
		uploader.uploadPhoto(baseName, file, new SelfPhotoUploadCallback(this));
	}

	@Override
	public void onStatus(String status) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.junyu_activity_picture);
		personTask = (PersonTask) getIntent()
				.getSerializableExtra("person");

		uploader = new PicturePresenter(this);
		// 根据设备屏幕尺寸计算拍照框尺寸
		frameHeight = DisplayUtil.getScreenMetrics(this).y / 2;
		if (frameHeight < DisplayUtil.dip2px(this, 320f)) {
			frameHeight = DisplayUtil.dip2px(this, 320f);
		}
		frameWidth = frameHeight * 3 / 4;
		cameraButton = (Button) findViewById(R.id.camera_btn);
		cameraButton.setOnClickListener(new CameraButtonClickListener(this));

		nextButton = (Button) findViewById(R.id.login_btn_next);
		nextButton.setOnClickListener(new PictureNextClickListener(this));
		TextView mRotate = (TextView) findViewById(R.id.txt_taking_photo);
		// In auto mode the manual buttons are hidden and only the taking-photo text stays; in
		// manual mode that text is hidden instead.
		if (SharedPrefCfgInstance.getInstance() != null
				&& SharedPrefCfgInstance.getInstance().IsAutoSelfPic()) {
			cameraButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			mRotate.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Released on every pause; onResume initialises it again when it reports not initialised.
		if (PictureSelfCheckInstance.getInstance() != null) {
			PictureSelfCheckInstance.getInstance().Release();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (cameraButton != null) {
			cameraButton.setText(R.string.camera_capture_btn);
		}
		if (nextButton != null) {
			nextButton.setAlpha(0.5f);
			nextButton.setClickable(false);
		}
		// The native library is initialised on every resume, before initViews builds the camera
		// screen.
		if (InvokeSoLib.getInstance() != null) {
			InvokeSoLib.getInstance().Init();
		}

		if (PictureSelfCheckInstance.getInstance() == null) {
			// When no instance exists yet, one is created with this activity as context.
			PictureSelfCheckInstance.getInstance(this);
		}
		if (PictureSelfCheckInstance.getInstance() != null
				&& SharedPrefCfgInstance.getInstance() != null) {
			if (SharedPrefCfgInstance.getInstance().IsAutoSelfPic()) {
				// Initialised and given the handler only in auto mode, and only while it reports
				// not initialised.
				if (!PictureSelfCheckInstance.getInstance().IsInit()) {
					PictureSelfCheckInstance.getInstance().Init();
					PictureSelfCheckInstance.getInstance().setHandler(
							handler);
				}
			}
		}

		// If the embedded camera screen cannot be built, the app exits instead of showing a broken
		// screen.
		if (!initViews()) {
			App.ExitApp();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes only the dialog from showProgress(); the inherited progress dialog is not touched
		// here.
		dismissProgress2();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}

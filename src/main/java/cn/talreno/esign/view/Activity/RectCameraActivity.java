/*
 * Camera screen for photographing an ID card inside a mask drawn on the camera surface. The title
 * buttons, the surface and the preview image hand their clicks to listener classes that receive
 * this activity. onCaptureResult gets each shot's outcome: on failure it restarts preview, and on
 * success it shrinks the file when it is wider than 480 pixels. uploadIdCard shows a progress
 * dialog and calls IdCardUploader, and recognition ends in onRecognizeSuccess or
 * onRecognizeFailure. The camera is closed in onPause, onStop and onDestroy, and onRestart resets
 * the capture and starts preview again.
 */
package cn.talreno.esign.view.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.recognition.IdCardResult;
import cn.talreno.esign.presenter.IdCardUploader;
import cn.talreno.esign.util.camera_idcard.IdCardCameraCallback;
import cn.talreno.esign.util.camera_idcard.IdCardCameraManager;
import cn.talreno.esign.util.camera_idcard.MaskSurfaceView;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.view.contract.RecognitionCallback;

import java.io.File;

public class RectCameraActivity extends BaseActivity implements IdCardCameraCallback, RecognitionCallback {

    // 相机操作SurfaceView视图
    protected MaskSurfaceView maskSurfaceView;
    // 拍照结果预览视图
    protected ImageView previewImageView;
    // 拍照状态
    protected int captureState;
    // 拍摄图片路径
    protected String imagePath;

    protected RelativeLayout areaLayout;

    protected Bitmap bitmap;

    protected TextView tipView;

    /**
     * Width limit in pixels used by compressImage. Wider shots are scaled down to this width with
     * the aspect ratio kept.
     */
    private final int maxImageWidth = 480;
    protected ViewGroup titleLayout;
    IdCardUploader cameraPresenter;

    /**
     * Deletes the last shot and restarts preview, so a retake does not leave the old file behind.
     * It also puts the shoot label back on the title button.
     */
    final void resetCapture() {
        captureState = 0;
        deleteImageFile();
        IdCardCameraManager.getInstance().startPreview();
        titleRightButton.setText("拍照");
    }

    /**
     * Switches the title bar between GONE and VISIBLE with a fade. A bar in the INVISIBLE state is
     * left as it is.
     */
    final void toggleTitleBar() {
        if (titleLayout.getVisibility() == View.GONE) {
            titleLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
            titleLayout.startAnimation(anim);
        } else if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            titleLayout.startAnimation(anim);
        }
    }

    private void deleteImageFile() {
        // Null and empty paths are skipped, and a file that no longer exists is ignored.
        if (imagePath != null && !imagePath.equals("")) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    @Override
    protected void initView() {
        titleTextView.setText("拍摄身份证");
        titleRightButton.setText("拍照");
        maskSurfaceView = (MaskSurfaceView) findViewById(R.id.surface_view);
        previewImageView = (ImageView) findViewById(R.id.image_view);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        tipView = (TextView) findViewById(R.id.tv_tip);
        titleLayout = (ViewGroup) findViewById(R.id.rlTitle);
        // Width and height keep the ratio 85.6 to 54, scaled by the helper's result for 47 divided
        // by 10. For example, a result of 94 gives 9.4, so the width is 804 (from 804.64) and the
        // height is 507 (from 507.6) after the int cast.
        maskSurfaceView.setMaskSize((int) (cn.trinea.android.common.a.h.a(this, 47.0F) / 10.0F * 85.6), (int) (cn.trinea.android.common.a.h.a(this, 47.0F) / 10.0F * 54.0F));

    }

    @Override
    public void onRecognizeSuccess(IdCardResult idCardResult) {
        dismissProgressDialog();
        // The launching intent must carry a PersonTask under "person". Name and ID number are set
        // on it from the recognized card info, and then an activity is started with that same
        // intent.
        PersonTask din = (PersonTask) getIntent().getSerializableExtra("person");
        din.setStrPersonName(idCardResult.cardInfo.name);
        din.setStrPersonId(idCardResult.cardInfo.idNumber);
        startActivity(getIntent());
    }

    @Override
    public void onRecognizeFailure(ApiError apiError) {
        dismissProgressDialog();
        showToast("身份证信息识别失败,请重新尝试...");
        // The failed shot is deleted and preview restarted so the user can shoot again.
        resetCapture();
    }

    @Override
    protected void initListener() {
        titleBackView.setOnClickListener(new RectCameraBackListener(this));
        titleRightButton.setOnClickListener(new RectCameraShootListener(this));
        maskSurfaceView.setOnClickListener(new RectCameraPreviewListener(this));
        previewImageView.setOnClickListener(new RectCameraImageListener(this));

    }

    public void uploadIdCard(String actionType) {
        showProgressDialog("上传身份证...");
        // The helper's result for actionType is passed as the base name, and actionType itself is
        // logged and passed on as well.
        String baseName = cn.trinea.android.common.a.b_2.a(actionType);
        Log.d(TAG, actionType);
        cameraPresenter.uploadIdCard(baseName, actionType, new RectCameraUploadCallback(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCaptureResult(boolean success, String path) {
        // The path is kept even on failure, so a later resetCapture can delete the file.
        imagePath = path;
        Log.d(TAG, imagePath);
        if (!success) {
            IdCardCameraManager.getInstance().startPreview();
            previewImageView.setVisibility(View.GONE);
            maskSurfaceView.setVisibility(View.VISIBLE);
        } else {
            // compressImage writes any scaled bitmap back over the same path and returns that
            // path.
            imagePath = compressImage(path);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rect_camera);
        cameraPresenter = new IdCardUploader(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IdCardCameraManager.getInstance().closeCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onStop and onDestroy all close the camera. onRestart's resetCapture starts
        // preview again.
        IdCardCameraManager.getInstance().closeCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resetCapture();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IdCardCameraManager.getInstance().closeCamera();
    }

    /**
     * When the helper check on path is false, decodes the file. Only when the image is wider than
     * maxImageWidth does it scale both axes by maxImageWidth divided by the width, delete the file
     * and write the scaled bitmap to the same path. For example, a 1920x1080 shot gives a rate of
     * 0.25, so the result is 480x270. Narrow or undecodable images leave the file as it is.
     * Exceptions are logged, and the path is returned unchanged in every case.
     */
    public String compressImage(String path) {
        if (!cn.trinea.android.common.a.i.a((CharSequence) path)) {
            try {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null && bitmap.getWidth() > maxImageWidth) {
                    float rate = maxImageWidth / (float) bitmap.getWidth();
                    bitmap = BmpUtil.getScaleBitmap(bitmap, rate, rate);
                    // deleteImageFile works on imagePath, which equals path here because
                    // onCaptureResult sets imagePath before calling this method.
                    deleteImageFile();
                    BmpUtil.saveBmpFile(bitmap, path);
                    Log.d(TAG, "身份证照片 filepath=" + path);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return path;
    }
}

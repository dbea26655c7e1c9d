/*
 * Drives an ID-card capture screen: a masked camera preview takes a photo, the user retakes or
 * confirms it, and the confirmed file is uploaded to Alibaba Cloud OSS under a key derived from
 * its path. After the upload succeeds, the uploader presenter is asked to recognise the card, and
 * the activity's own intent is retargeted to FaceStep3Activity with the object key and a session
 * id. The presenter answers through the MemberView callbacks. On success the recognised name and
 * ID number go into CollectInfoInstance, a FileRef is attached, and the stored intent is started;
 * on failure the capture is reset.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.a.i;
import cn.talreno.enums.FaceProvider;
import cn.talreno.esign.R;
import cn.talreno.esign.idcard.FileRef;
import cn.talreno.esign.idcard.IdCardResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;
import cn.talreno.esign.presenter2.UploadPresenter;
import cn.talreno.esign.settings.ProviderDailyCounter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.camera_idcard.CameraHelper;
import cn.talreno.esign.util.camera_idcard.MaskSurfaceView;
import cn.talreno.esign.util.camera_idcard.OnPictureSavedListener;
import cn.talreno.esign.view.Activity.Face.FaceStep3Activity;
import cn.talreno.esign.view.mvp.MemberView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;

public class IdCardCameraActivity extends BaseActivity implements OnPictureSavedListener,MemberView {


    private Button takePhotoBtn, btn_reset,btn_next;
    protected ImageView imageView;
    protected Bitmap frontBitmap;
    protected String filePath;
    /**
     * 0 means live preview with the shutter button shown; 1 means a picture was taken, so retake
     * and next are shown instead. updateButtons reads only this value.
     */
    protected int captureState = 0;

    protected MaskSurfaceView surfaceView;
    protected RelativeLayout areaLayout;
    protected ViewGroup titleLayout;
    protected TextView tipView;
    UploadPresenter uploader;

    /**
     * Set once in onCreate; adjustTime measures elapsed time from it, so it must be set before any
     * recognition callback arrives.
     */
    private Date startDate;


    /**
     * Shifts a server timestamp back by the time elapsed since the activity was created, giving
     * that moment on the server's clock. For example, if 30 s have passed and timeStamp ends in
     * 12:05:40, the result ends in 12:05:10. When the i.a check on timeStamp is true, the empty
     * string is returned. Parsing and formatting both use the yyyy-MM-dd HH:mm:ss pattern.
     */
    private String adjustTime(String timeStamp){
        Date current=new Date(System.currentTimeMillis());
        long interval=current.getTime()-startDate.getTime();
        String time="";
        if (!i.a((CharSequence) timeStamp)) {
            long datetime = DateUtil.parseDate(timeStamp, "yyyy-MM-dd HH:mm:ss").getTime();
            datetime=datetime-interval;
            time=DateUtil.formatDate(new Date(datetime),"yyyy-MM-dd HH:mm:ss");
        }
        return time;
    }

    private void updateButtons(){
        if(captureState==1){
            takePhotoBtn.setVisibility(View.GONE);
            btn_next.setVisibility(View.VISIBLE);
            btn_reset.setVisibility(View.VISIBLE);

        }else{
            takePhotoBtn.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.GONE);
            btn_reset.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to preview state and restarts the camera preview; it does not touch the buttons, so
     * callers run updateButtons afterwards themselves.
     */
    private void resetCapture(){
        captureState=0;
        clearCaptureState();
        CameraHelper.getInstance().startPreview();
    }

    private void clearCaptureState(){
    }

    @Override
    protected void initViews() {
        titleText.setText("拍摄身份证");
        titleCheckButton.setText("拍照");
        surfaceView = (MaskSurfaceView) findViewById(R.id.surface_view);
        imageView = (ImageView) findViewById(R.id.image_view);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        tipView = (TextView) findViewById(R.id.tv_tip);
        titleLayout = (ViewGroup) findViewById(R.id.rlTitle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes the mask to 90% of screen width with the 85.6 by 54 proportions of an ID-1 card;
        // on a 1080 px wide screen that is 972 by 613 px (972*54/85.6 = 613.18, truncated by the
        // cast).
        surfaceView.setMaskSize((int)(dm.widthPixels*0.9),(int)(dm.widthPixels*0.9*54/85.6));
    }

    @Override
    protected void bindListeners() {


        // If the camera cannot be opened, the screen shows a permission toast and closes, since
        // nothing else on it works without the preview.
        surfaceView.setOnOpenCameraListener(new MaskSurfaceView.OnOpenCameraListener() {
			@Override
			public void onCameraError() {
				showToast("没有权限，无法打开摄像头");
				finish();
			}
		});

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Down and up each play a scale animation, but the shot is taken only on up and only when
        // it is not a double click. Returning false leaves the event to the button's own touch
        // handling.
        takePhotoBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.startAnimation(
                                AnimationUtils.loadAnimation(IdCardCameraActivity.this, R.anim.scale_small)
                        );
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        Animation scaleAnimation = AnimationUtils.loadAnimation(
                                IdCardCameraActivity.this, R.anim.scale_big);

                        scaleAnimation.setFillAfter(false);
                        v.startAnimation(scaleAnimation);
                        if(BaseActivity.isDoubleClick()){
                            break;
                        }

                        Log.d("takePhoto", "拍照开始");

                        // State moves to 1 at once, before the picture callback arrives;
                        // onPictureResult later stores the file path or resets on failure.
                        CameraHelper.getInstance().takePicture(IdCardCameraActivity.this);
                        titleCheckButton.setText("确定");
                        captureState = 1;
                        updateButtons();
                    }
                }

                return false;
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCapture();
                updateButtons();
            }
        });

        // Confirms the shot. Repeated taps are dropped, and a missing file path sends the user
        // back to preview with a toast. Otherwise the front bitmap, when there is one, is stored
        // as bytes in CollectInfoInstance before the upload starts.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(BaseActivity.isDoubleClick()){
                    return;
                }

                if (i.a((CharSequence) filePath)) {
                    showToast("没有发现照片,请重新拍照");
                    resetCapture();
                    updateButtons();
                    return;
                }

                if(frontBitmap !=null){
                    CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(frontBitmap));
                }

                uploadIdCard(filePath);
            }
        });

        // Tapping the preview triggers auto focus; the result and any exception are only logged.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CameraHelper.getInstance().autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Log.d(tag,"success"+success);
                        }
                    });
                }catch (Exception e){
                    Log.e(tag,e.toString());
                }
            }
        });

    }

    @Override
    protected void initData() {
        titleCheckButton.setVisibility(View.INVISIBLE);
        updateButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rect_camera);
        uploader = new UploadPresenter(this);
        // Reference point that adjustTime subtracts from the current time.
        startDate=new Date(System.currentTimeMillis());

        // bindListeners and updateButtons dereference these three buttons, so they are looked up
        // here, after setContentView has inflated the layout.
        takePhotoBtn = (Button) findViewById(R.id.btnTakePhoto);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_next = (Button) findViewById(R.id.btn_next);

        // Creates the shared collection singleton with this context when it does not exist yet;
        // the next button and the member callbacks write into it.
        if(CollectInfoInstance.getInstance() == null){
            CollectInfoInstance.getInstance(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause and onStop only release the camera; on destroy the helper's singleton is also
        // cleared.
        CameraHelper.getInstance().release();
        CameraHelper.getInstance().clearInstance();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraHelper.getInstance().release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The camera was released in onStop, so coming back restarts the preview in state 0.
        resetCapture();
        updateButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
        CameraHelper.getInstance().release();
    }

    /**
     * The loading dialog stays up through upload and recognition; the upload failure path and each
     * member callback hide it.
     */
    public void uploadIdCard(String filePath) {
        showLoading("上传身份证...", false);
        // 上传到阿里云
        final String osstKey= cn.trinea.android.common.a.b_2.a(filePath);
        uploader.putObject(osstKey, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                // Both callbacks touch views, so their work is posted to the main thread with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        Toast.makeText(IdCardCameraActivity.this, "上传身份证照片失败", Toast.LENGTH_LONG).show();

                    }
                });
            }

            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult r) {
                Log.d(IdCardCameraActivity.class.getSimpleName()+":jdoe","SendSignPicToOSS    osskey="+request.getObjectKey());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading("识别身份信息...", false);

                        String sessionId1 = DialogUtil.generateUuid();

                        // The recognition call depends on the provider: JunYu uses sendUpload with
                        // the key alone, and any other provider uses checkUpload with a fresh
                        // session id.
                        if(ProviderDailyCounter.getInstance().getDefaultProvider() == FaceProvider.JunYu){
                            uploader.sendUpload(request.getObjectKey());
                        }else{
                            uploader.checkUpload(request.getObjectKey(), sessionId1);
                        }

                        // Changes the activity's own intent in place without starting it;
                        // onMemberChosen and onMemberRole later read id_card from it and start it,
                        // which opens FaceStep3Activity.
                        Intent intent = getIntent();
                        intent.setClass(IdCardCameraActivity.this, FaceStep3Activity.class);
                        intent.putExtra("id_card", request.getObjectKey());
                        intent.putExtra("sessionId1", sessionId1);

                    }
                });
            }
        });
    }

    @Override
    public void onPictureResult(boolean state, String filePath) {
        // The path is stored even when state is false; on failure the preview is restarted and the
        // surface view is shown in place of the image view.
        this.filePath = filePath;
        Log.d(tag, "mFilepath=" + this.filePath);
        Log.d(tag, this.filePath);
        if (!state) {
            resetCapture();
            imageView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
        Log.d("takePhoto", "拍照结束");
    }

    @Override
    public void onMemberChosen(IdCardResponse m){

        MobclickAgent.onEvent(IdCardCameraActivity.this, "face_junyu_step2");

        hideLoading();

        CollectInfoInstance.getInstance().setName(m.card.name);
        CollectInfoInstance.getInstance().setIdcard(m.card.certId);

        // url receives the raw photoTime and ossKey the same time shifted back by adjustTime;
        // fileName is the object key put into the intent after the upload.
        FileRef fileRef = new FileRef();
        fileRef.url = m.photoTime;
        fileRef.fileName = getIntent().getStringExtra("id_card");
        fileRef.ossKey = adjustTime(m.photoTime);
        getIntent().putExtra("time_record",fileRef);

        // This is the intent retargeted in uploadIdCard, so it opens FaceStep3Activity carrying
        // id_card, sessionId1 and time_record; finishing removes this screen from the back stack.
        startActivity(getIntent());

        enterAnimation();

        finish();
    }

    @Override
    public void onMemberDocument(ApiResult m){
        // Recognition failed, so the user is sent back to a fresh preview to retake the photo.
        hideLoading();
        showToast("身份证识别失败，请重新拍摄...");
        resetCapture();
        updateButtons();
    }
    @Override
    public void onMemberRole(OcrFrontResult m){

        MobclickAgent.onEvent(IdCardCameraActivity.this, "face_yitu_step2");

        hideLoading();

        CollectInfoInstance.getInstance().setName(m.result.idCardResult.name);
        CollectInfoInstance.getInstance().setIdcard(m.result.idCardResult.citizenId);;

        // Same FileRef layout as onMemberChosen, with ocrTime in place of photoTime.
        FileRef fileRef = new FileRef();
        fileRef.url = m.ocrTime;
        fileRef.fileName = getIntent().getStringExtra("id_card");
        fileRef.ossKey = adjustTime(m.ocrTime);
        getIntent().putExtra("time_record",fileRef);

        startActivity(getIntent());

        enterAnimation();

        finish();
    }
    @Override
    public void onMemberRemove(ApiResult m){
        // Handled the same way as onMemberDocument: hide loading, toast, and return to preview.
        hideLoading();
        showToast("身份证识别失败，请重新拍摄...");
        resetCapture();
        updateButtons();
    }
}

/*
 * Runs an ID card photo screen that captures the front of the card, either automatically through
 * IdAutoCheckInstance or from a frame handed back by PictureBaseImpl, and stores it as bytes on
 * CollectInfoInstance. onResume opens the full-screen camera. If a front image is already stored,
 * it is shown rotated over the preview and checker setup waits for the next shutter press;
 * otherwise init() restarts the preview and registers mHandler with the checker. Checker messages
 * on mHandler store the image and enable the Next button, and message 1 also starts a two-second
 * timer that opens PictureActivity; the Next button opens it at once.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.talreno.tsignlivenesssdkbase.R2;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CheckOfRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.AfterPictureCallBack;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.IdAutoCheckInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureBaseImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.App;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.GrayBmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.MaskView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.VerticalTextView;

import com.junyufr.szt.util.InvokeSoLib;

import java.util.Timer;
import java.util.TimerTask;

public class PictureUploadActivity extends BaseActivity implements
        AfterPictureCallBack {

    /**
     * True means the checker should be, or has been, set up during this resume. False means a
     * stored front image is on display and init() waits until the shutter button is pressed. If
     * CollectInfoInstance is null on resume, the earlier value is kept.
     */
    private boolean mInit = true;
    private CameraView mCameraView;
    private MaskView mImgMask;

    private Button mBtnTakePic;
    private Button mBtnNext;
    private VerticalTextView mHintTxt1;
    private VerticalTextView mHintTxt2;
    private VerticalTextView mShotPhotoResult;
    private PictureBaseImpl mPicPreCallBack;


    private Timer mTimer;
    private TimerTask mTimerTask;
    private ImageView mDrawId;

    /**
     * Code 1 stores the checker's cached bitmap, enables Next and starts the auto-advance timer.
     * Code 2 stores the last cached bitmap and shows the recognition-failure text when the checker
     * reports it is not qualified. Codes 3 and 4 start or stop focusing only when the focus state
     * differs, so repeated messages do nothing.
     */
    @SuppressLint({"HandlerLeak", "NewApi"})
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mCameraView.stopPreview();
                 if (IdAutoCheckInstance.getInstance() != null) {
                    Bitmap bmpTmp = IdAutoCheckInstance.getInstance().getBmpCache();
                    // The bitmap is recycled right after its bytes are copied into
                    // CollectInfoInstance, so it can no longer be drawn from the checker's cache.
                    if (bmpTmp != null) {
                        CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(bmpTmp));
                    }
                    if (bmpTmp != null) {
                        bmpTmp.recycle();
                    }
                 }
                    IdAutoCheckInstance.getInstance().exitThread();
                   _IsNextOperationAbled(true);
                  // Only stopTimer cancels this two-second advance; the shutter button and onPause
                  // call it.
                  startTimer();

            }
            if (msg.what == 2) {
                if (IdAutoCheckInstance.getInstance() != null) {
                    // The last frame is stored even when the checker rejects it; the text only
                    // informs the user, and Next is enabled either way.
                    CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(IdAutoCheckInstance.getInstance().getLastBmpCache()));
                    if (!IdAutoCheckInstance.getInstance().isIdPicQualified()) {
                        mShotPhotoResult.setText("身份证不能识别");
                        mShotPhotoResult.setVisibility(View.VISIBLE);
                    }
                    IdAutoCheckInstance.getInstance().exitThread();
                }
                _IsNextOperationAbled(true);
            }

            if (msg.what == 3) {
                if (!mCameraView.isIsFocusing()) {
                    mCameraView.startFocus();
                }
            }

            if (msg.what == 4) {
                if (mCameraView.isIsFocusing()) {
                    mCameraView.stopFocus();
                }
            }

        }
    };

    /**
     * True marks a capture as done: the hint changes and Next becomes opaque and clickable. False
     * restarts the preview, restores the first hint with the second visible, and dims and disables
     * Next. Both paths make the shutter button clickable again, undoing the lock set on tap.
     * setAlpha is called only on API 11 or later, where View.setAlpha exists. mHintTxt2 is assumed
     * to be present whenever mHintTxt1 is.
     */
    @SuppressLint("NewApi")
    private void _IsNextOperationAbled(boolean flag) {
        if (mCameraView == null) {
            return;
        }
        if(flag){
                    if(mHintTxt1!=null) {
                        mHintTxt1.setText(R2.String.picture_IdPhoto_hint5);
                        mHintTxt2.setVisibility(View.GONE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mBtnNext.setAlpha(1.0f);
                    }
            mBtnNext.setClickable(true);
        }else{
            mCameraView.startPreview();
                    if(mHintTxt1!=null){
                        mHintTxt1.setText(R2.String.picture_IdPhoto_hint1);
                        mHintTxt2.setVisibility(View.VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                         mBtnNext.setAlpha(0.5f);
                    }
            mBtnNext.setClickable(false);
        }
        mBtnTakePic.setClickable(true);

    }

    /**
     * Restarts the preview and dims Next, then initialises the native library and the checker.
     * Init and setHandler run only while IsInit reports false, so a checker that is already
     * initialised keeps whatever handler it had.
     */
    private void init() {
        _IsNextOperationAbled(false);

        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }

        if (IdAutoCheckInstance.getInstance() == null)
            IdAutoCheckInstance.getInstance(this);

        if (IdAutoCheckInstance.getInstance() != null && !IdAutoCheckInstance.getInstance().IsInit()) {
            IdAutoCheckInstance.getInstance().Init();
            IdAutoCheckInstance.getInstance().setHandler(this.mHandler);
        }
    }

    private void initViewOnCreate() {

        mBtnNext = (Button) findViewById(R2.Id.btn_next);
        mHintTxt1 = (VerticalTextView) findViewById(R2.Id.textView1);
        mHintTxt2 = (VerticalTextView) findViewById(R2.Id.textView2);
        mShotPhotoResult = (VerticalTextView) findViewById(R2.Id.shotPhotoResult);
        mBtnTakePic = (Button) findViewById(R2.Id.camera_btn);

        mBtnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending auto-advance is cancelled first, so pressing the shutter after an
                // automatic capture keeps the user on this screen.
                stopTimer();
                if (mDrawId != null && mDrawId.getVisibility() == View.VISIBLE) {
                   mDrawId.setVisibility(View.GONE);
                }
                 if (mBtnTakePic.isClickable()) {
                   // Locks the shutter against repeated taps. The else branch unlocks it through
                   // _IsNextOperationAbled(false), while the freeze branch leaves it locked until
                   // a handler message or afterTakePicture calls _IsNextOperationAbled.
                   mBtnTakePic.setClickable(false);
                   // With a live preview and a frame already cached by the checker, the tap
                   // freezes the preview after isFinish(false); otherwise it starts a new attempt.
                   if (mCameraView.isPreviewing() && IdAutoCheckInstance.getInstance().getLastBmpCache() != null) {
                       if (IdAutoCheckInstance.getInstance() != null)
                           IdAutoCheckInstance.getInstance().isFinish(false);
                       mCameraView.stopPreview();
                   }else {

                       // A stored image was on display, so the checker setup skipped in onResume
                       // runs now, once.
                       if (!mInit) {

                          init();

                          mInit = true;

                          }
                      _IsNextOperationAbled(false);
                      // The detection thread starts only when the preview is actually running.
                      if (mCameraView.isPreviewing()) {
                          IdAutoCheckInstance.getInstance().startThread();
                       }

                      mShotPhotoResult.setVisibility(View.INVISIBLE);
                   }
                }
            }
        });

        // Opens the face capture screen directly, without waiting for the timer.
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent siIntent = new Intent(getApplicationContext(), PictureActivity.class);
                startActivity(siIntent);
            }
        });
    }

    /**
     * Creates the timer and task lazily; the task opens PictureActivity once after 2000 ms on the
     * timer's own background thread. A TimerTask can be scheduled only once and a cancelled Timer
     * accepts no new tasks, so stopTimer must run between two calls. It clears both fields so that
     * the next call builds new ones.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Intent siIntent = new Intent(getApplicationContext(), PictureActivity.class);
                    startActivity(siIntent);
                }
            };
        }
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 2000L);
    }

    /**
     * Does nothing when no timer exists; otherwise it cancels both the timer and the task and
     * clears the fields for startTimer.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * This activity is passed to PictureBaseImpl as its AfterPictureCallBack. Next is enabled
     * before any check, and the current frame is stored as the front ID before the face test, so a
     * failed test only shows the recognition-failure text. The frame is converted to grayscale,
     * and getFacePosSyc fills rt with the face box; a return of 0 means a box was found.
     */
    @Override
    public void afterTakePicture() {
        _IsNextOperationAbled(true);
        boolean bRet = false;
        if (mPicPreCallBack != null) {
            if (mPicPreCallBack.getCurFrame() != null) {

                CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(mPicPreCallBack.getCurFrame()));

                if (InvokeSoLib.getInstance() != null) {
                    final OFRect rt = new OFRect();
                    GrayBmpUtil mGrayBmpUtil = new GrayBmpUtil();
                    mGrayBmpUtil.PutImg(mPicPreCallBack.getCurFrame());
                    int iRes = InvokeSoLib.getInstance().getFacePosSyc(
                            mGrayBmpUtil.getGrayImg(),
                            mGrayBmpUtil.getGrayWidth(),
                            mGrayBmpUtil.getGrayHeight(),
                            rt);

                    // The detected face must lie inside the expected ID card region
                    if (iRes == 0) {
                        CheckOfRect checkOfRect = new CheckOfRect(mGrayBmpUtil.getGrayWidth(), mGrayBmpUtil.getGrayHeight());

                        // All four edges must fit. For example, a box whose iLeft is one pixel
                        // below getIdleft() leaves bRet false even if the other three edges fit.
                        // The bounds come from a CheckOfRect built from the grayscale width and
                        // height, so they use the same pixel space as rt.
                        if (rt.iTop >= checkOfRect.getIdTop()
                                && rt.iRight <= checkOfRect.getIdRight()
                                && rt.iLeft >= checkOfRect.getIdleft()
                                && rt.iBottom <= checkOfRect.getIdBottom()) {
                            bRet = true;
                        }
                    }

                    // Reached when the detector returns nonzero or the face lies outside the
                    // region; when InvokeSoLib is null, neither the check nor the text happens.
                    if (iRes != 0 || !bRet) {

                        mShotPhotoResult.setText("身份证不能识别");
                        mShotPhotoResult.setVisibility(View.VISIBLE);
                    }
                }


                // The cached frame is cleared whether or not the check passed, so the next capture
                // starts empty.
                mPicPreCallBack.clearBmp();
            }
        }
    }


    /**
     * Returns false only when the preview view is missing, and onResume then exits the app. It
     * uses camera id 0, full screen with autofocus, where the face screen uses id 1 at half size.
     * One PictureBaseImpl callback is built per activity and installed only if the view has none
     * yet.
     */
    public boolean initCameraView() {
        mCameraView = (CameraView) findViewById(R2.Id.SurfaceView1);

        if (mCameraView == null) {

            return false;
        }

        mCameraView.setFirstCameraId(0);
        mCameraView.setFullScreen(true);
        mCameraView.setIsAutoFocus(true);

        if (mPicPreCallBack == null) {

            mPicPreCallBack = new PictureBaseImpl(mCameraView, this);
        }

        if (mCameraView.getPreviewCallback() == null) {

            mCameraView.setPreviewCallback(mPicPreCallBack);

        }

        mImgMask = (MaskView) findViewById(R2.Id.GreenSurface);

        mImgMask.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.junyu_activity_picture_upload);

        initViewOnCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is stopped first so that no PictureActivity launch fires after the user
        // leaves. The checker, camera and cached frame are then released, and onResume sets them
        // up again.
        stopTimer();
        if (IdAutoCheckInstance.getInstance() != null) {
            IdAutoCheckInstance.getInstance().Release();

        }

        if (mCameraView != null) {
            mCameraView.releaseCamera();
        }

        if (mPicPreCallBack != null) {

            mPicPreCallBack.clearBmp();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initCameraView()) {
            App.ExitApp();
        }

        if (CollectInfoInstance.getInstance() != null) {
            // A front ID that is already stored is decoded, rotated by 90 degrees and shown over
            // the preview, and mInit is set to false so that init() waits for the shutter button.
            byte[] mbyFrontID = CollectInfoInstance.getInstance().getFrontId();
            if (mbyFrontID != null) {
                mInit = false;
                Bitmap mbmCardFrontID = BmpUtil.getRotateBitmap(BmpUtil.Bytes2Bitmap(mbyFrontID), 90.0f, true);

                mDrawId = (ImageView) findViewById(R2.Id.drawIdImg);
                mDrawId.setImageBitmap(mbmCardFrontID);
                mDrawId.setVisibility(View.VISIBLE);

            } else {
                mInit = true;
            }
        }


        // Skipped while a stored image is shown, so no detection starts until the user presses the
        // shutter to retake.
        if (mInit) {

            init();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Each time the window gains focus while a stored image is shown, the preview is stopped
        // so the camera does not run behind the overlay.
        if (hasFocus && !mInit) {
            mCameraView.stopPreview();
        }
    }


    /**
     * Left empty; the views are looked up in onCreate and onResume instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }
}

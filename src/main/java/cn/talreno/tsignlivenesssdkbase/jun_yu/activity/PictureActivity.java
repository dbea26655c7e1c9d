/*
 * Runs a face capture screen. On each resume it sizes a camera preview to half the screen height,
 * attaches a PictureSelfImpl preview callback, starts a scan-line animation, and initialises the
 * native InvokeSoLib library and the PictureSelfCheckInstance checker, giving the checker
 * mHandler. The checker's results come back as messages on mHandler. Success shows a progress
 * dialog, moves the cached face bitmap into CollectInfoInstance and opens JunYuAuthFragment.
 * Failure shows the message text, and stop freezes the preview and hides the scan line. onPause
 * releases the checker and camera, so the next onResume sets them up again.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R2;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.App;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.DisplayUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.ToastShow;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CustomProgressDialog;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.ScanLineAnimation;

import com.junyufr.szt.util.InvokeSoLib;

public class PictureActivity extends BaseActivity {

    /**
     * Message codes that mHandler understands; they are public, so any code holding mHandler can
     * post them.
     */
    public static final int PICTURE_AUTO_SUCCESS = 113;
    public static final int PICTURE_AUTO_FAIL = 114;
    public static final int PICTURE_STOP_SCAN = 115;

    private ImageView mScanLine;
    private ScanLineAnimation mLineAnimation;
    private Bitmap mBmpFaceBg;
    private Bitmap mBmpScanLine;
    private ImageView mFaceFrame;
    private TextView mTxtHint;


    private CameraView mCameraView;

    private CustomProgressDialog mProgressDialog = null;

    private Camera.PreviewCallback mPreviewCallback;
    /**
     * Screen height in pixels used for layout. Once it is set above zero it is kept across
     * resumes, so setParams uses the display metrics only while it is still zero or negative.
     */
    private int mScreenHeight;

    /**
     * Built while the activity is constructed on the main thread, so messages are handled on the
     * UI thread, where views may be changed. For the failure and stop codes, msg.obj goes through
     * String.valueOf, so a null object shows as the text null.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PICTURE_AUTO_SUCCESS:
                    // The dialog is shown before _OnNextOperation starts the next screen; onResume
                    // and onStop dismiss it when the user comes back or leaves.
                    _startDialog();
                    _OnNextOperation();
                    break;
                case PICTURE_AUTO_FAIL:
                    mTxtHint.setTextColor(getResources().getColor(R2.Color.desc_erro));
                    mTxtHint.setText(String.valueOf(msg.obj));
                    break;
                case PICTURE_STOP_SCAN:
                    // Stopping the preview freezes the last frame, while the success-coloured hint
                    // and the hidden scan line show that scanning is over.
                    if (mCameraView != null) {
                        mCameraView.stopPreview();
                    }
                    mTxtHint.setTextColor(getResources().getColor(R2.Color.desc_right));
                    mTxtHint.setText(String.valueOf(msg.obj));
                    _setLineViewState(false);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    @SuppressLint("HandlerLeak")
    private void initViewOnCreate() {
        mFaceFrame = (ImageView) findViewById(R2.Id.face_frame);
        mTxtHint = (TextView) findViewById(R2.Id.hint_msg);
    }

    /**
     * Returns true without doing anything when no camera view was found, and returns false with a
     * toast when the checker holds no cached bitmap. Otherwise it scales the cached bitmap with
     * getScaleBitmap(bmp, 320, false) and stores its bytes as the selection buffer on
     * CollectInfoInstance. That store is skipped when the singleton is null, but navigation still
     * happens. It then starts JunYuAuthFragment through an explicit intent.
     */
    private boolean _OnNextOperation() {
        if (mCameraView == null) {
            return true;
        }

        Bitmap bmpTmp = PictureSelfCheckInstance.getInstance().getBmpCache();

        if (bmpTmp == null) {

            new ToastShow(this).show(getResources().getString(R2.String.picture_none));
            return false;
        }

        Bitmap bmpnew = BmpUtil.getScaleBitmap(bmpTmp, 320, false);

        Intent siIntent = new Intent();

        if (CollectInfoInstance.getInstance() != null) {
            CollectInfoInstance.getInstance().setSelBuffer(BmpUtil.Bitmap2Bytes(bmpnew));
        }

        // The scaled copy is recycled only after Bitmap2Bytes has produced its bytes; recycling it
        // earlier would leave nothing to encode.
        if (!bmpnew.isRecycled()) {
            bmpnew.recycle();
        }

        siIntent.setClass(PictureActivity.this, JunYuAuthFragment.class);
        startActivity(siIntent);

        return true;
    }

    /**
     * Passing true only restarts the animation, because the caller makes the line visible first.
     * Both branches use mLineAnimation whenever mScanLine is set, so they rely on initCameraView
     * having created it, which it does whenever it returns true.
     */
    private void _setLineViewState(boolean showFlag) {
        if (!showFlag) {
            if (mScanLine != null) {
                mScanLine.setVisibility(View.INVISIBLE);
                mLineAnimation.stopAnimation();
            }
        } else {
            if (mScanLine != null) {
                mLineAnimation.startAnimation();
            }
        }
    }

    /**
     * Each call builds a new dialog and overwrites mProgressDialog, so _stopDialog dismisses only
     * the most recent one.
     */
    private void _startDialog() {
        mProgressDialog = new CustomProgressDialog(
                PictureActivity.this, false);
        mProgressDialog.setMessage(R2.String.label_loading_txt2);
        mProgressDialog.showDialog();
    }

    private void _stopDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissDialog();
        }
    }

    /**
     * Returns false only when the preview view is missing, which makes onResume exit the app. The
     * preview callback is installed only if the view has none, and one PictureSelfImpl instance is
     * reused across resumes. The scan line is made visible here because _setLineViewState(true)
     * only starts the animation.
     */
    private boolean initCameraView() {
        mCameraView = (CameraView) findViewById(R2.Id.SurfaceView1);
        mScanLine = (ImageView) findViewById(R2.Id.scanline);

        if (mCameraView == null) {
            return false;
        }

        setParams();
        mCameraView.setFirstCameraId(1);
        mCameraView.setFullScreen(false);

        if (mCameraView.getPreviewCallback() == null) {
            if (mPreviewCallback == null) {
                mPreviewCallback = new PictureSelfImpl(this, mCameraView);
            }

            mCameraView.setPreviewCallback(mPreviewCallback);

        }

        mScanLine.setVisibility(View.VISIBLE);

        mLineAnimation = new ScanLineAnimation(mScanLine, 1200L);

        _setLineViewState(true);
        return true;
    }

    private void setParams() {

        // A height supplied through CollectInfoInstance takes precedence over the measured screen.
        if (CollectInfoInstance.getInstance() != null
                && CollectInfoInstance.getInstance().getsHeight() > 0) {
            mScreenHeight = CollectInfoInstance.getInstance().getsHeight();
        }

        if (mScreenHeight <= 0)
            mScreenHeight = DisplayUtil.getScreenMetrics(
                    getApplicationContext()).y;

        // Camera preview takes half the screen height with a 3:4 aspect ratio
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
        // With a height of 1920 the preview becomes 960 high and (int)(960 * 0.75) = 720 wide, and
        // the face frame gets the same 720 width so it lines up with the preview. An odd height
        // such as 1921 also gives 960, because the halving is integer division.
        layout.height = mScreenHeight / 2;
        layout.width = (int) (layout.height * 0.75);
        mCameraView.setLayoutParams(layout);

        ViewGroup.LayoutParams layoutParams1 = mFaceFrame.getLayoutParams();
        layoutParams1.width = (int) (((mScreenHeight / 2) * 0.75));
        mFaceFrame.setLayoutParams(layoutParams1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.junyu_activity_picture);

        initViewOnCreate();
    }

    /**
     * The checker and the camera are released here and set up again in onResume, so the camera is
     * free while another screen, such as the one opened after success, is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();


        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().Release();
        }

        if (mCameraView != null) {
            mCameraView.releaseCamera();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without the preview view the screen cannot work, so the whole app is exited.
        if (!initCameraView()) {
            App.ExitApp();
        }


        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }

        // When the no-argument getInstance() returns null, the overload that takes this activity
        // is called to create the singleton.
        if (PictureSelfCheckInstance.getInstance() == null)
            PictureSelfCheckInstance.getInstance(this);

        // Init and handler registration run only while the checker reports that it is not
        // initialised, so the checker's messages reach mHandler only after this step.
        if (PictureSelfCheckInstance.getInstance() != null && !PictureSelfCheckInstance.getInstance().IsInit()) {
            PictureSelfCheckInstance.getInstance().Init();
            PictureSelfCheckInstance.getInstance().setHandler(mHandler);
        }

        // Clears the hint left by an earlier attempt and dismisses any dialog left over from a
        // success before the user returned to this screen.
        mTxtHint.setText("");
        _stopDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The null and isRecycled checks let this run whether or not each bitmap was ever created
        // or already freed.
        if (mBmpFaceBg != null && !mBmpFaceBg.isRecycled()) {
            mBmpFaceBg.recycle();
        }

        if (mBmpScanLine != null && !mBmpScanLine.isRecycled()) {
            mBmpScanLine.recycle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog once another screen covers this one.
        _stopDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }


}

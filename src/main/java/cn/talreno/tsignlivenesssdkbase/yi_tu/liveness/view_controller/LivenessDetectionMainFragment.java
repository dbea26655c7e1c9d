/*
 * Runs a face liveness-check screen as an abstract Fragment. It inflates the layout, opens the
 * front camera through PhotoModule with a dedicated HandlerThread, and builds a
 * VerificationController that reports back through the ViewUpdateEventHandlerIf callbacks. Those
 * callbacks drive the UI: prestart success swaps the wait indicator for the countdown, and each
 * action change plays a check-mark animation before showing the next hint and, a second later, its
 * voice prompt. Views, camera and controller are created in onActivityCreated, preview data is
 * routed to the controller in onResume, and everything is torn down in onDestroy.
 * mIsLivenessFinished, shared between the result callbacks and the delayed audio, stops prompts
 * once a result arrives.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.view_controller;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.R2;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.DrawHookView;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.TextCircleView;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.IYiTuLivenessListener;

import com.cytalin.camerasdk.PhotoModule;
import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.cytalin.face.livenessdetectionviewsdk.uicomponents.CircularCountDownProgressBar;
import com.cytalin.face.livenessdetectionviewsdk.utils.AudioModule;
import com.cytalin.face.livenessdetectionviewsdk.verification_controller.VerificationController;
import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FacialActionType;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;
import com.cytalin.face.livenessdetectorsdk.prestartvalidator.datatype.PrestartDetectionFrame;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.util.Arrays;

import junit.framework.Assert;

/**
 * Subclasses inherit the whole detection flow and can restart it with reStartLivenessDetection or
 * begin the first step with startVerification; the hosting Activity must implement
 * IYiTuLivenessListener, which onAttach enforces.
 */
public abstract class LivenessDetectionMainFragment extends Fragment implements ViewUpdateEventHandlerIf {


    public static final int REQUEST_CODE = 0x2711;
    private static final int ANIMATION_INTERVAL_MILLISECOND = 1000;
    private static final int MAX_PREVIEW_WIDTH = 961;
    public IYiTuLivenessListener listener;
    /**
     * Static, so it counts instances across the whole process: onCreate increments it and finalize
     * decrements it.
     */
    private static int classObjectCount = 0;
    // 预览宽高比 (preview width / preview height) 的目标值
    private static final float TARGET_PREVIEW_RATIO = 1.f;
    public static final String TAG = LivenessDetectionMainFragment.class.getSimpleName();
    private String mPackageName;
    private AudioModule mAudioModule;
    private View cameraPreviewView;
    private RelativeLayout mCytalinStepHintLayout;
    private TextView mCytalinStepHintText;
    private RelativeLayout mCytalinResultLayout;
    private ImageView mCytalinResultIcon;
    private TextView mCytalinResultText;
    private CircularCountDownProgressBar mCytalinCountDownProgressbar;
    private TextView mFrameRateText;
    private PhotoModule mPhotoModule;
    private ImageProcessParameter mImageProcessParameter;
    private VerificationController mVerificationController;
    private LivenessDetectorConfig mLivenessDetectorConfig;
    /**
     * Set true by onLivenessFail and onLivenessSuccess and reset to false only by MyTask after a
     * restart; while true, the delayed voice prompt in onActionChanged is skipped.
     */
    boolean mIsLivenessFinished = false;
    private Handler mCameraHandler;
    private HandlerThread mCameraHandlerThread;
    /**
     * Start of the current one-second window for the FPS label; mFrameRate counts callbacks inside
     * that window.
     */
    private long mLastTimestamp = System.currentTimeMillis();
    private int mFrameRate = 0;
    private DrawHookView iv_success;
    private TextCircleView tv_wait;

    /**
     * @brief Fragment 创建时调用，进行资源查找和创建
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Counted before any other work, so the instance-count check runs even if later setup
        // fails.
        increaseClassObjectCount();
        Log.i(TAG, "[BEGIN] " + TAG + "::onCreate()");
        super.onCreate(bundle);

        // The package name is cached because onActionChanged looks up hint strings by name in this
        // package on every action change.
        mPackageName = getActivity().getPackageName();
        Log.i(TAG, "[END] " + TAG + "::onCreate()");
    }

    /**
     * @brief 实现 finalize 方法，为了监测这个类所有的对象是否都被内存回收了。
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            LogUtil.e(TAG, "无法完成finalize...", e);
        }
        // Runs even when super.finalize() throws, so every collected instance is subtracted from
        // the count.
        --classObjectCount;
        Log.i(TAG, TAG + " classObjectCount finalize: " + classObjectCount);
    }

    /**
     * When the count reaches 10 it requests a garbage collection and runs pending finalizers, then
     * logs a warning if the count is still 10 or more; the screen keeps running either way.
     */
    private void increaseClassObjectCount() {
        ++classObjectCount;
        Log.i(TAG, TAG + " classObjectCount onCreate: " + classObjectCount);
        if (classObjectCount == 10) {
            System.gc();
            System.runFinalization();
        }
        if (classObjectCount >= 10) {
            Log.w(TAG, TAG + " classObjectCount is still " + classObjectCount);
        }
    }

    /**
     * @brief 创建窗口元素时调用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R2.Layout.cytalin_activity_liveness_detection_main,
                viewGroup, false);

        return view;
    }

    /**
     * @brief Activity 和 Fragment 创建完成后调用
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The order is required: initCamera hands the preview view found by initViews to
        // PhotoModule, and the controller is created after the camera so onResume can route
        // preview frames to both.
        initViews();
        initCamera();
        initControllers();
    }

    /**
     * @brief 初始化 Fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast is the only check that the host implements the listener; a failing cast is
            // rethrown with a message naming the required interface.
            listener = (IYiTuLivenessListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + IYiTuLivenessListener.class.getSimpleName());
        }
    }

    private void initViews() {

        // Only below API 16 is the window made fullscreen through window flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        iv_success = (DrawHookView) getView().findViewById(R2.Id.iv_success);
        tv_wait = (TextCircleView) getView().findViewById(R2.Id.tv_wait);

        // 获取屏幕焦点提示层
        mCytalinStepHintLayout = (RelativeLayout) getView().findViewById(R2.Id.cytalin_step_hint_layout);
        // 获取屏幕焦点提示文字
        mCytalinStepHintText = (TextView) getView().findViewById(R2.Id.cytalin_step_hint_text);

        // 获取倒计时进度条
        mCytalinCountDownProgressbar = (CircularCountDownProgressBar) getView()
                .findViewById(R2.Id.cytalin_step_countdown_progressbar);

        // showWhich touches tv_wait, the countdown bar and iv_success, so it can only run after
        // all three are looked up above.
        showWhich(Which.Wait);
        mAudioModule = new AudioModule();

        mFrameRateText = (TextView) getView().findViewById(R2.Id.cytalin_frame_rate_text);
        cameraPreviewView = getView().findViewById(R2.Id.cameraPreviewView);

    }


    enum Which {
        CountDown, Wait, Success
    }

    private void initCamera() {
        LogUtil.i(TAG, "[BEGIN] initCamera");

        // Every front-facing camera overwrites the same extras, so with several front cameras the
        // last matching index is the one stored.
        final int cameras = android.hardware.Camera.getNumberOfCameras();
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < cameras; i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            LogUtil.i(TAG, "camera id: " + i
                    + ", facing: " + info.facing + ", expect facing: "
                    + android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);

            // 默认前置摄像头
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The extras are written into the hosting Activity's Intent before
                // PhotoModule.init receives that Activity.
                getActivity().getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);

                // 设置预览的最大宽度和高宽比
                getActivity().getIntent().putExtra("max-preview-width", MAX_PREVIEW_WIDTH);
                getActivity().getIntent().putExtra("target-preview-ratio", TARGET_PREVIEW_RATIO);
            }
        }

        mPhotoModule = new PhotoModule();
        mPhotoModule.init(getActivity(), cameraPreviewView);
        mPhotoModule.setPlaneMode(false, false);
        mPhotoModule.onStart();

        // Preview frames are later handed to the controller through this thread's Handler (see
        // onResume), keeping that work off the main thread.
        mCameraHandlerThread = new HandlerThread("CameraHandlerThread");
        mCameraHandlerThread.start();
        mCameraHandler = new Handler(mCameraHandlerThread.getLooper());

        LogUtil.i(TAG, "[END] initCamera");
    }

    private void initControllers() {
        // If setDetectionParameter throws, the exception is only logged and the fields keep
        // whatever was assigned before the failure, possibly null, and are passed to the
        // controller as they are.
        try {
            setDetectionParameter();
        } catch (Exception exception) {
            LogUtil.e(TAG, "Failed to set parameter...", exception);
        }

        // 创建 VerificationController，所有 Detectors SDK 的操作都在它内部调用
        mVerificationController = new VerificationController(
                AccessInfo.getInstance(),
                this,
                mImageProcessParameter,
                mLivenessDetectorConfig,
                getActivity(),
                new Handler(Looper.getMainLooper()));
    }

    private void setDetectionParameter() {

        mImageProcessParameter = new ImageProcessParameter(
                false, // 是否需要 RGBA 颜色空间的图像
                1.0f, // 图像缩放比例
                0.0f, // 输出调试结果的比例（会把调试信息写到文件中）
                90); // 图像预处理的旋转角度（逆时针旋转角度）

        mLivenessDetectorConfig = new LivenessDetectorConfig();
        // Predefined config 0 is loaded first and its candidate action list is then replaced.
        mLivenessDetectorConfig.usePredefinedConfig(0);
        // 候选动作：抬头、张嘴、闭眼
        mLivenessDetectorConfig.candidateActionList = Arrays.asList(
                53,
                1,
                3
        );

        if (mLivenessDetectorConfig != null) {
            mLivenessDetectorConfig.validate();
        }
    }

    @Override
    public void onInitializeSucc() {
    }

    @Override
    public void onInitializeFail(Throwable throwable) {
    }

    @Override
    public void onPrestartFrameDetected(PrestartDetectionFrame frame,
                                        int extra) {
        LogUtil.i(TAG, "[BEGIN] onPrestartFrameDetected");
        LogUtil.i(TAG, "[END] onPrestartFrameDetected");
    }

    @Override
    public void onPrestartSuccess(LivenessDetectionFrames frames) {
        LogUtil.i(TAG, "[BEGIN] onPrestartSuccess");

        // Remaining time and total are both 10000, so the countdown restarts full when the action
        // phase begins.
        mCytalinCountDownProgressbar.setRemainTimeSecond(10000, 10000);
        if(listener != null)
            listener.start();
        showWhich(Which.CountDown);

        LogUtil.i(TAG, "[END] onPrestartSuccess");
    }

    @Override
    public void onPrestartFail(int failReason) {
        LogUtil.wtf(TAG, "[END] onPrestartFail");
    }

    @Override
    public void onFrameDetected(int actionType, int actionState, int sessionState, int remainingTimeMillis) {
        LogUtil.i(TAG, "[BEGIN] onFrameDetected");
        LogUtil.i(TAG, "[BEGIN] onFrameDetected " + remainingTimeMillis);

//     set count down progressbar
        mCytalinCountDownProgressbar.setRemainTimeSecond(remainingTimeMillis, 10000);

        //     set frame rate
        ++mFrameRate;
        long currentTime = System.currentTimeMillis();
        // Frame counts are shown once per window of over one second. For example, if 24 callbacks
        // arrive and then one comes 1001 ms after mLastTimestamp, the label reads "FrameRate: 25
        // FPS" and counting restarts from zero.
        if (currentTime - mLastTimestamp > 1000) {
            mLastTimestamp = currentTime;
            mFrameRateText.setText("FrameRate: " + mFrameRate + " FPS");

            mFrameRate = 0;
        }
        LogUtil.i(TAG, "[END] onFrameDetected");
    }

    @Override
    public void onActionChanged(int result, int reason, int fNewActionType, int actionIndex) {
        // The first argument is logged as the previous action type and the second as the result.
        int oldActionType = result;

        LogUtil.i(TAG, "[BEGIN] onActionChanged, current action index:"
                + " " + actionIndex + " , " + oldActionType + " -> " + fNewActionType
                + ", result: " + reason);

        final String hintText;
        switch (fNewActionType) {
            case 51: { // 向左转头
                // Hint strings are looked up by resource name in the cached package at run time
                // rather than through generated IDs.
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_headleft", "string", mPackageName));
                break;
            }
            case 52: { // 向右转头
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_headright", "string", mPackageName));
                break;
            }
            case 53: { // 抬头
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_headup", "string", mPackageName));
                break;
            }
            case 1: { // 张嘴
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_mouthopen", "string", mPackageName));
                break;
            }
            case 0: { // 保持不动
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_normal", "string", mPackageName));
                break;
            }
            case 3: { // 闭眼
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_eyeclose", "string", mPackageName));
                break;
            }
            case 60: { // 摇头
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_headshake", "string", mPackageName));
                break;
            }
            // Any code not listed, including unknown ones, falls back to the same hint as code 0.
            default: {
                hintText = getString(getResources().getIdentifier("cytalin_step_hint_normal", "string", mPackageName));
            }
        }

        // The check-mark animation is shown first; the new hint text and a full countdown appear
        // only when it finishes, so the hint never changes mid-animation.
        iv_success.setVisibility(View.VISIBLE);
        showWhich(Which.Success);
        iv_success.setOnFinish(new DrawHookView.OnFinishListener() {
            @Override
            public void onFinish() {
                mCytalinStepHintText.setText(hintText);
                showWhich(Which.CountDown);
                mCytalinCountDownProgressbar.setRemainTimeSecond(10000, 10000);
            }
        });
        iv_success.start();

        // The voice prompt is delayed by ANIMATION_INTERVAL_MILLISECOND (1000 ms), and
        // mIsLivenessFinished is read when the Runnable runs, so a result arriving within that
        // second suppresses the prompt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mIsLivenessFinished) {
                        Log.d(TAG, "FacialActionType.getStringResourceName(fNewActionType)=" + FacialActionType.getStringResourceName(fNewActionType));
                        Log.d(TAG, "FacialActionType.getStringResourceName(fNewActionType)=" + FacialActionType.getStringResourceName(fNewActionType));
                        // The audio name comes from FacialActionType for the new action code, not
                        // from the hint resource chosen above.
                        mAudioModule.playAudio(getActivity(), FacialActionType.getStringResourceName(fNewActionType));
                    }
                } catch (Exception exception) {
                    LogUtil.e(TAG, "TODO", exception);
                }
            }
        }, ANIMATION_INTERVAL_MILLISECOND);

        LogUtil.i(TAG, "[END] onActionChanged");
    }

    @Override
    public void onLivenessFail(int failReason, LivenessDetectionFrames frames) {
        int reason = failReason;

        try {
            // The flag is set before any audio, so a voice prompt still pending from
            // onActionChanged stays silent.
            mIsLivenessFinished = true;

            // Only reasons 3 (verification failed) and 4 (timeout) play a sound; every other
            // reason, including the 5 sent by onResume, is silent.
            if (3 == reason) {
                // 验证失败，播放语音
                mAudioModule.playAudio(getActivity(), "cytalin_step_hint_verificationfail");
            } else if (4 == reason) {
                // 超时，播放语音
                mAudioModule.playAudio(getActivity(), "cytalin_step_hint_timeout");
            }

        } catch (Exception exception) {
            LogUtil.e(TAG, "TODO", exception);
        }
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames) {
        try {
            mIsLivenessFinished = true;
        } catch (Exception exception) {
            LogUtil.e(TAG, "TODO", exception);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStop releases and clears the audio module, so it is recreated here whenever the
        // fragment becomes visible again.
        if (mAudioModule == null) {
            mAudioModule = new AudioModule();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "[BEGIN] " + TAG + "::onResume()");
        super.onResume();

        // With no PhotoModule the fragment reports a liveness failure with reason 5 instead of
        // resuming a camera.
        if (mPhotoModule != null) {
            mPhotoModule.onResume();
        } else {
            onLivenessFail(5, null);
        }

        try {
            // initViews 后才可能设置
            mPhotoModule.setPreviewDataCallback(mVerificationController, mCameraHandler);
        } catch (NullPointerException e) {
            Log.d(TAG, "PhotoModule set callback failed", e);
        }

//        播放活体语音提示
        if (mAudioModule != null) {
            mAudioModule.playAudio(getActivity(), "cytalin_step_hint_getready");
        }
        Log.i(TAG, "[END] " + TAG + "::onResume()");
    }

    @Override
    public void onPause() {
        Log.i(TAG, "[BEGIN] " + TAG + "::onPause()");
        super.onPause();

        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }

        Log.i(TAG, "[END] " + TAG + "::onPause()");
    }

    @Override
    public void onDestroy() {
        // The camera is stopped before its handler thread is quit, and the thread is joined before
        // the controller is released.
        if (mPhotoModule != null) {
            mPhotoModule.onStop();
        }
        mPhotoModule = null;

        if (mAudioModule != null) {
            mAudioModule.release();
            mAudioModule = null;
        }

        if (mCameraHandlerThread != null) {
            try {
                mCameraHandlerThread.quit();
                // quit stops the thread's Looper and join blocks until the thread has ended, so no
                // queued preview work is left running on it after this point.
                mCameraHandlerThread.join();
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "Fail to join CameraHandlerThread", e);
            }
        }
        mCameraHandlerThread = null;

        // 关闭 VerificationController
        if (mVerificationController != null) {
            mVerificationController.uninit();
        }
        mVerificationController = null;

        if (mCytalinCountDownProgressbar != null) {
            mCytalinCountDownProgressbar.destory();
        }
        mCytalinCountDownProgressbar = null;
        // The static context held by CameraUtil is cleared so it does not keep the Activity alive
        // after the fragment is gone.
        CameraUtil.sContext = null;

        super.onDestroy();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "[BEGIN] " + TAG + "::onStop()");
        super.onStop();

        // Release MediaPlayer resources.
        if (mAudioModule != null) {
            mAudioModule.release();
            mAudioModule = null;
        }

        Log.i(TAG, "[END] " + TAG + "::onStop()");
    }

    /**
     * Waits two seconds off the main thread, then, in onPostExecute on the main thread, plays the
     * get-ready prompt and clears mIsLivenessFinished so action prompts sound again.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mAudioModule != null) {
                mAudioModule.playAudio(getActivity(), "cytalin_step_hint_getready");
            }
            mIsLivenessFinished = false;
        }
    }

    /**
     * Exactly one of the wait indicator, countdown bar and check mark is left visible; the other
     * two are made INVISIBLE, keeping their layout space.
     */
    void showWhich(Which which) {
        switch (which) {
            case Wait:
                tv_wait.setVisibility(View.VISIBLE);
                mCytalinCountDownProgressbar.setVisibility(View.INVISIBLE);
                iv_success.setVisibility(View.INVISIBLE);
                break;
            case CountDown:
                tv_wait.setVisibility(View.INVISIBLE);
                mCytalinCountDownProgressbar.setVisibility(View.VISIBLE);
                iv_success.setVisibility(View.INVISIBLE);
                break;
            case Success:
                tv_wait.setVisibility(View.INVISIBLE);
                mCytalinCountDownProgressbar.setVisibility(View.INVISIBLE);
                iv_success.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void reStartLivenessDetection(){
        // 析构
        if (mVerificationController != null) {
            mVerificationController.uninit();
        }
        mVerificationController = null;

        initControllers();
        try {
            // initViews 后才可能设置
            mPhotoModule.setPreviewDataCallback(mVerificationController, mCameraHandler);
        } catch (NullPointerException e) {
            Log.d(TAG, "PhotoModule set callback failed", e);
        }

        showWhich(Which.Wait);
        // The hint is reset here because onActionChanged leaves the last action's hint text on
        // screen.
        mCytalinStepHintText.setText(getResources().getString(R2.String.cytalin_step_hint_focus));
        new MyTask().execute();
    }

    public void startVerification() {
        try {
            // Only moves on when the controller is at step 0, so calls made after verification has
            // started do nothing; any exception is logged rather than thrown to the caller.
            if (mVerificationController.getCurrentStep() == 0) {
                mVerificationController.nextVerificationStep();
            }
        } catch (Exception exception) {
            LogUtil.e(TAG, "无法开始活体检测...", exception);
        }
    }
}

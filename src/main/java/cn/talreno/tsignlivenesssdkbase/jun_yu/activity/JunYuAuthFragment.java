/*
 * Runs a two-stage face liveness check on a camera preview and reports the outcome to the host
 * activity. onResume binds the CameraView to a PictureSelfImpl preview callback and starts
 * PictureSelfCheckInstance, whose results arrive on mPictureSelfCheckHandler. On
 * PICTURE_AUTO_SUCCESS the fragment stores a scaled self photo, swaps the preview callback to
 * PictureBodyImpl and starts BodyCheckFlowInstance, whose messages arrive on mHandler and are
 * routed through OnMsg. Some hints send the flow back to the first stage through reStartEnvir. The
 * host must implement IJunYuLivenessListener, which gets start() when the first stage passes and
 * success() when the body check ends.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.BodyCheckFlowInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureBodyImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PictureSelfImpl;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.PlaySoundInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.App;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.DrawHookView;
import cn.talreno.tsignlivenesssdkbase.util.customer_view.TextCircleView;

import com.junyufr.szt.util.InvokeSoLib;
import com.cytalin.face.livenessdetectionviewsdk.uicomponents.CircularCountDownProgressBar;
import com.cytalin.face.livenessdetectionviewsdk.utils.AudioModule;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class JunYuAuthFragment extends Fragment {


    /**
     * Length of one action's countdown in milliseconds; reSetTime loads it into time, and every
     * progress-bar update passes it as the full span.
     */
    public static final int ACTION_TIMEOUT_MILLISECOND = 10 * 1000;
    /**
     * Message code handled by OnMsg that sets the progress bar's remaining time directly from the
     * message's Integer obj.
     */
    public static final int MY_TIME_CHANGE = 12345;
    /**
     * Set in onPause to whether PlaySoundInstance was playing when the fragment paused, just
     * before that playback is paused.
     */
    private boolean bBeforePauseTickPlay = false;
    private CameraView mCameraView;
    // 用户体验处理
    private CircularCountDownProgressBar mCytalinCountDownProgressbar;  //  倒计时进度条控件
    private TextView mTxthintMsg; // 动作提示
    private ImageView mIvFaceFrame; // 照相的标准框
    private int mCurindexT;
    private boolean isFrist = true;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mProHeight;

    private AnimationDrawable mTipAnim;
    /**
     * Preview callbacks for the two stages; each is created once when first needed and then
     * reused, and the code installs one of them on mCameraView at a time.
     */
    private Camera.PreviewCallback mPictureSelfCheckPreviewCallback;
    private Camera.PreviewCallback mPreviewCallback;

    // 环境检测的成功失败消息第分组
    public static final int PICTURE_AUTO_SUCCESS = 0x71; // 环境检测成功
    public static final int PICTURE_AUTO_FAIL = 0x72; // 环境检测失败
    public static final int PICTURE_STOP_SCAN = 0x73; //停止环境检测

    /**
     * Receives environment-check results; it is handed to PictureSelfCheckInstance before Init in
     * onResume and reStartEnvir. Success moves on to the body check, PICTURE_STOP_SCAN only stops
     * the preview, and any other code, including PICTURE_AUTO_FAIL, is only logged.
     */
    @SuppressLint("HandlerLeak")
    Handler mPictureSelfCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("环境检测不成功的原因调试", msg.toString());
            switch (msg.what) {
                case PICTURE_AUTO_SUCCESS:
                    Log.d(JunYuAuthFragment.class.getSimpleName(), "环境检测成功");

                    if (listener != null) {
                        listener.start();
                    }

                    // saveSelfPhoto reads PictureSelfCheckInstance's bitmap cache, so it runs
                    // before reStartBodyCheck calls Release on that instance.
                    saveSelfPhoto();
                    reStartBodyCheck();

                    break;
                case PICTURE_STOP_SCAN:
                    if (mCameraView != null) {
                        mCameraView.stopPreview();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Timer mCountDownTimer;
    private TimerTask mCountDownTimerTask;
    /**
     * Given to BodyCheckFlowInstance in reStartBodyCheck; every body-check message is forwarded to
     * OnMsg on the Looper of the thread that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OnMsg(msg);
        }
    };

    private DrawHookView iv_success;

    private TextCircleView tv_wait;

    /**
     * Dispatches body-check messages by what, reading obj as an Integer payload; when obj is null
     * most cases do nothing, but a tick still lowers time.
     */
    private void OnMsg(Message message) {
        // obj is cast, not converted, so the flow must post Integer values or null here.
        Integer msg = (Integer) message.obj;
        switch (message.what) {
            case BodyCheckFlowInstance.MSG_HINT: // 返回提示信息
                if (msg != null) {
                    parseHintMsg(msg);
                }
                break;
            case BodyCheckFlowInstance.MSG_ACTION:      // 获取当前动作类型
                if (msg != null) {
                    parseTargetOperationAction(msg);
                    // A positive action index starts a new action, so the countdown display goes
                    // back to the full 10 000 ms; index 0 leaves both the text and the timer as
                    // they are.
                    if (msg > 0) {
                        stopCountDownTimer();
                        startCountDownTimer();
                        reSetTime();
                    }
                }
                break;
            case BodyCheckFlowInstance.MSG_ACTION_RESULT:     // 动作执行成功或失败，需要改变倒计时
                Log.d(JunYuAuthFragment.class.getSimpleName(), " 动作执行成功还是失败需要改变=" + msg);
                if (msg != null) {
                    // Results 0 and 1 both stop the countdown; only 0 plays the success hook,
                    // which then shows the countdown again at full time. Other values change
                    // nothing.
                    if (msg == 0 || msg == 1) {
                        stopCountDownTimer();
                        if (msg == 0) {
                            startSuccessWithCountDown();
                            return;
                        }
                    }
                }
                break;
            case 5:  // 返回当前循环次数
                if (msg != null) {
                    parseTotalCount(msg);
                }
                break;
            case BodyCheckFlowInstance.MSG_TICK: // 倒计时减少一秒
                if (msg != null) {
                    cn.talreno.tsignlivenesssdkbase.jun_yu.util.Log.i("需要改变倒计时=============" + msg);
                }
                // time drops by 1000 per tick from the value set in reSetTime; after three ticks
                // from 10 000 it is 7000, and the bar shows 7000 of 10 000.
                time = time - 1000;
                mCytalinCountDownProgressbar.setRemainTimeSecond(time, ACTION_TIMEOUT_MILLISECOND);
                break;
            case 8:    // 返回动作程度
                if (msg != null){
                    cn.talreno.tsignlivenesssdkbase.jun_yu.util.Log.i("动作程度============" + msg);
                }
                break;
            // Any non-negative finish value ends the flow; parseFinishBodyCheck decides from the
            // value whether it counts as a pass.
            case BodyCheckFlowInstance.MSG_FINISH:   //  返回活体检测结束
                if (msg != null) {
                    parseFinishBodyCheck(msg);
                    stopCountDownTimer();
                }
                break;
            case MY_TIME_CHANGE:
                mCytalinCountDownProgressbar.setRemainTimeSecond(msg.intValue(), ACTION_TIMEOUT_MILLISECOND);
                break;
        }
    }

    /**
     * Shows exactly one of the three status views and makes the other two INVISIBLE rather than
     * GONE, so the layout keeps their space.
     */
    void showWhich(Which which) {
        Log.d(JunYuAuthFragment.class.getSimpleName(), "which.toString()=" + which.toString());
        switch (which) {
            case CountDown: // 正常状态的进度条
                mCytalinCountDownProgressbar.setVisibility(View.VISIBLE);
                iv_success.setVisibility(View.INVISIBLE);
                tv_wait.setVisibility(View.INVISIBLE);
                break;
            case Success: // 成功的进度提示
                iv_success.setVisibility(View.VISIBLE);
                tv_wait.setVisibility(View.INVISIBLE);
                mCytalinCountDownProgressbar.setVisibility(View.INVISIBLE);
                break;
            case Wait: // 开始前的显示框
                tv_wait.setVisibility(View.VISIBLE);
                mCytalinCountDownProgressbar.setVisibility(View.INVISIBLE);
                iv_success.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.junyu_activity_auth, container, false);

        return rootView;
    }

    /**
     * The host activity must implement IJunYuLivenessListener; otherwise attaching fails with a
     * ClassCastException naming the activity, so listener is non-null once this returns.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (IJunYuLivenessListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + IJunYuLivenessListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreateView, so getView is available for initView1. Each shared singleton is
     * created with the activity only when its getInstance() still returns null, so an existing one
     * is kept.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView1();
        if (SharedPrefCfgInstance.getInstance() == null) {
            SharedPrefCfgInstance.getInstance(getActivity());
        }

        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(getActivity());
        }

        if (SaveTestPhotoInstance.getInstance() == null) {
            SaveTestPhotoInstance.getInstance(getActivity());
        }

        if (PlaySoundInstance.getInstance() == null) {
            PlaySoundInstance.getInstance(getActivity());
        }

        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }
    }

    /**
     * Looks up the hint text, face frame and the three status views in the inflated layout and
     * starts in the wait state; later code uses these fields directly, so this must run before any
     * handler message arrives.
     */
    private void initView1() {
        mIvFaceFrame = (ImageView) getView().findViewById(R.id.face_frame);
        mTxthintMsg = (TextView) getView().findViewById(R.id.cytalin_step_hint_text);
        mCytalinCountDownProgressbar = (CircularCountDownProgressBar) getView().findViewById(R.id.cytalin_step_countdown_progressbar);
        iv_success = (DrawHookView) getView().findViewById(R.id.iv_success);
        tv_wait = (TextCircleView) getView().findViewById(R.id.tv_wait);
        showWhich(Which.Wait);
    }

    /**
     * Rebinds the camera view on every resume, because onPause released the camera; App.ExitApp is
     * called when the SurfaceView is missing. The environment check is initialised only when
     * IsInit reports false, so repeated resumes do not init it twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!initCameraView()){
            App.ExitApp();
        }
        // onStop releases and clears mAudioModule, so a new one is made here after a stop.
        if (mAudioModule == null) {
            mAudioModule = new AudioModule();
        }
        mTxthintMsg.setText(R.string.cytalin_step_hint_focus);
        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }


        if (PictureSelfCheckInstance.getInstance() == null) {
            PictureSelfCheckInstance.getInstance(getActivity());
        }

        if (PictureSelfCheckInstance.getInstance() != null && !PictureSelfCheckInstance.getInstance().IsInit()) {
            PictureSelfCheckInstance.getInstance().setHandler(mPictureSelfCheckHandler);
            PictureSelfCheckInstance.getInstance().Init();
        }

        mAudioModule.playAudio(getActivity(), "cytalin_step_hint_getready");
        showWhich(Which.Wait);
    }

    /**
     * Releases both detection stages and the camera, and stops the countdown; the next onResume
     * starts again from the environment check, not from the interrupted action.
     */
    @Override
    public void onPause() {
        super.onPause();
        bBeforePauseTickPlay = PlaySoundInstance.getInstance().IsMediaPlaying();
        if (bBeforePauseTickPlay) {
            PlaySoundInstance.getInstance().pauseMediaPlay();
        }
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().Release();
        }

        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().Release();
        }

        if (mCameraView != null) {
            mCameraView.releaseCamera();
        }
        stopCountDownTimer();
    }

    /**
     * Releases the audio module and nulls it so onResume builds a fresh one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAudioModule != null) {
            mAudioModule.release();
            mAudioModule = null;
        }
    }

    /**
     * The shared sound player is released only here, while onPause merely pauses it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PlaySoundInstance.getInstance() != null) {
            PlaySoundInstance.getInstance().Release();
        }
    }

    // 启动环境检测
    private void reStartEnvir() {
        // Goes back from the body check to the environment check: the preview stops before the
        // flow is released and the callback swapped, then the self-check callback is installed,
        // the preview restarts and PictureSelfCheckInstance is re-initialised with
        // mPictureSelfCheckHandler if it is not already running.
        mCameraView.stopPreview();

        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().Release();
        }

        if (mAudioModule != null) {
            mAudioModule.playAudio(getActivity(), "cytalin_step_hint_getready");
        }

        if (mPictureSelfCheckPreviewCallback == null) {
            mPictureSelfCheckPreviewCallback = new PictureSelfImpl(getActivity(), mCameraView);
        }

        mTxthintMsg.setText(R.string.cytalin_step_hint_focus);
        showWhich(Which.Wait);
        mCameraView.setPreviewCallback(mPictureSelfCheckPreviewCallback);
        mCameraView.startPreview();

        if (InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().Init();
        }


        if (PictureSelfCheckInstance.getInstance() == null) {
            PictureSelfCheckInstance.getInstance(getActivity());
        }

        if (PictureSelfCheckInstance.getInstance() != null && !PictureSelfCheckInstance.getInstance().IsInit()) {
            PictureSelfCheckInstance.getInstance().setHandler(mPictureSelfCheckHandler);
            PictureSelfCheckInstance.getInstance().Init();
        }
    }

    /**
     * Sizes the camera view and face frame to the full screen width in a 3:4 width-to-height
     * shape, dividing first: a width of 1080 px gives 1080 / 3 * 4 = 1440, and 1081 px also gives
     * 1440 because the remainder is dropped. FIT_START pins the frame image to the top of its
     * equally sized view.
     */
    private void setParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        ViewGroup.LayoutParams surfacePar = mCameraView.getLayoutParams();
        surfacePar.width = mScreenWidth;
        surfacePar.height = mScreenWidth / 3 * 4;

        mCameraView.setLayoutParams(surfacePar);

        ViewGroup.LayoutParams ivPar = mIvFaceFrame.getLayoutParams();
        ivPar.width = mScreenWidth;
        ivPar.height = mScreenWidth / 3 * 4;

        mIvFaceFrame.setLayoutParams(ivPar);
        mIvFaceFrame.setImageDrawable(getResources().getDrawable(R.drawable.cytalin_face_without_skeleton1));
        mIvFaceFrame.setScaleType(ImageView.ScaleType.FIT_START);
    }


    /**
     * Binds the SurfaceView, selects camera id 1 and non-full-screen mode, installs the
     * environment-check callback and then sizes the views; returns false only when the view is not
     * in the layout.
     */
    private boolean initCameraView() {
        mCameraView = (CameraView) getView().findViewById(R.id.SurfaceView1);
        if (mCameraView == null) {
            return false;
        }
        mCameraView.setFirstCameraId(1);
        mCameraView.setFullScreen(false);

        if (mPictureSelfCheckPreviewCallback == null) {
            mPictureSelfCheckPreviewCallback = new PictureSelfImpl(getActivity(), mCameraView);
        }
        mCameraView.setPreviewCallback(mPictureSelfCheckPreviewCallback);

        // 设置预览与边框比例
        setParams();
        return true;
    }

    /**
     * Takes the preview bitmap cached by the environment check, scales it with BmpUtil passing
     * 320, and stores its bytes in CollectInfoInstance as the self photo; a missing cache only
     * shows a toast. The scaled bitmap is recycled once its bytes are taken, and cacheBmp is left
     * as it is.
     */
    private void saveSelfPhoto() {
        if (mCameraView != null) {
            Bitmap cacheBmp = PictureSelfCheckInstance.getInstance().getBmpCache();

            if (cacheBmp == null) {//预览缓存为空
                Toast.makeText(getActivity(), getResources().getString(R.string.picture_none), Toast.LENGTH_SHORT).show();
            } else {
                Bitmap changeBitmap = BmpUtil.getScaleBitmap(cacheBmp, 320, false);
                if (CollectInfoInstance.getInstance() != null) {
                    byte[] buffer = BmpUtil.Bitmap2Bytes(changeBitmap);
                    CollectInfoInstance.getInstance().setSelBuffer(buffer);
                }
                if (!changeBitmap.isRecycled()) {
                    changeBitmap.recycle();
                }
            }
        }
    }

    // 处理提示信息：靠近、正脸、无人、超时等
    @SuppressLint("NewApi")
    private boolean parseHintMsg(int hint) {
        // Negative codes are ignored. Codes 2, 5, 6 and HINT_TIMEOUT stop the countdown; codes 4,
        // 6 and HINT_TIMEOUT keep the current hint text while every other code clears it. Codes 2
        // and 6 send the flow back to the environment check with a failure prompt, and codes 3 and
        // 4 only play a voice prompt.
        if (hint < 0 || mTxthintMsg == null) {
            return false;
        }
        if (hint == 2 || hint == 5 || hint == 6 || hint == BodyCheckFlowInstance.HINT_TIMEOUT) {
            stopCountDownTimer();
        }
        if (hint != 4 && hint != 6 && hint != BodyCheckFlowInstance.HINT_TIMEOUT) {
            mTxthintMsg.setText("");
        } else {
            if (hint == 4) {
                Log.d(JunYuAuthFragment.class.getSimpleName(), "请靠近摄像头");
                if (mAudioModule != null) {
                    mAudioModule.playAudio(getActivity(), "junyu_anear");
                }
            }
            if (hint == 6) {
                Log.d(JunYuAuthFragment.class.getSimpleName(), "无人");
                reStartEnvir();
                if (mAudioModule != null) {
                    mAudioModule.playAudio(getActivity(), "cytalin_step_hint_verificationfail");
                }
            }
            if (hint == 7) {
                Log.d(JunYuAuthFragment.class.getSimpleName(), "超时");
                reStartEnvir();
                if (mAudioModule != null) {
                    mAudioModule.playAudio(getActivity(), "cytalin_step_hint_verificationfail");
                }
            }
        }
        if (hint == 2) {
            reStartEnvir();
            if (mAudioModule != null) {
                mAudioModule.playAudio(getActivity(), "cytalin_step_hint_verificationfail");
            }
        }
        if (hint == 3 && mAudioModule != null) {
            mAudioModule.playAudio(getActivity(), "junyu_front");
        }
        return true;
    }

    /**
     * Shows the prompt for the action index from the flow, with voice for 3, 5 and 6 and text only
     * for 1, 2 and 4; for 7 BodyCheckFlowInstance plays the sound. Returns false for a negative
     * index or a missing hint view, otherwise true, even for indices with no branch.
     */
    private boolean parseTargetOperationAction(int t_iCurIdx) {

        if (t_iCurIdx < 0) {//没有动作序号
            return false;
        }
        if (mTxthintMsg != null) {
            if (t_iCurIdx == 0) {
                // 动作序号为0时不修改提示
            } else {
                if (t_iCurIdx == 1) {
                    mTxthintMsg.setText(R.string.operation_action_lefthead);
                } else if (t_iCurIdx == 2) {
                    mTxthintMsg.setText(R.string.operation_action_righthead);
                } else if (t_iCurIdx == 3) {
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "cytalin_step_hint_headup");
                    }
                    mTxthintMsg.setText(R.string.cytalin_step_hint_headup);
                } else if (t_iCurIdx == 4) {
                    mTxthintMsg.setText(R.string.operation_action_downhead);
                } else if (t_iCurIdx == 5) {
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "cytalin_step_hint_mouthopen");
                    }
                    mTxthintMsg.setText(R.string.cytalin_step_hint_mouthopen);
                } else if (t_iCurIdx == 6) {
                    if (mAudioModule != null) {
                        mAudioModule.playAudio(getActivity(), "cytalin_step_hint_eyeclose");
                    }
                    mTxthintMsg.setText(R.string.cytalin_step_hint_eyeclose);
                } else if (t_iCurIdx == 7) {
                    BodyCheckFlowInstance.getInstance().PlaySoundChanged(8, 0);
                    mTxthintMsg.setText(R.string.operation_action_shakehead);
                }
            }
            return true;
        }

        return false;
    }

    // 更新循环动作进展循环第几次
    private boolean parseTotalCount(int whichstep) {
        // Only a value of 3 changes the screen, replacing the hint with the timeout text; other
        // non-negative values are accepted with no effect.
        if (whichstep < 0) {
            return false;
        }

        if (whichstep == 3) {
            mTxthintMsg.setText(R.string.hint_msg_timeout);
        }

        return true;
    }

    /**
     * 活体检测结束，记录结果并通知监听者
     */
    private boolean parseFinishBodyCheck(int whichstep) {
        // The flow is released, the body result is stored as success only when the value is 0, and
        // the listener is told in every non-negative case, so the host reads CollectInfoInstance
        // to learn whether the check passed.
        if (whichstep >= 0) {
            if (BodyCheckFlowInstance.getInstance() != null) {
                BodyCheckFlowInstance.getInstance().Release();
            }
            mTipAnim = null;
            CollectInfoInstance tempA = CollectInfoInstance.getInstance();
            if (tempA != null) {
                if (whichstep == 0) {
                    tempA.setBodySuccess(true);
                } else {
                    tempA.setBodySuccess(false);
                }
            }
            listener.success();
            return true;
        }
        return false;
    }


    /**
     * Remaining milliseconds of the current action; reSetTime sets it to
     * ACTION_TIMEOUT_MILLISECOND and each MSG_TICK lowers it by 1000.
     */
    private int time;
    /**
     * Switches to the body check: the self-check is released, the body preview callback installed
     * and the preview started, then BodyCheckFlowInstance is created if needed, always given
     * mHandler, and initialised only if not yet running. It ends with the success hook, whose
     * finish shows the countdown for the first action.
     */
    private void reStartBodyCheck() {
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().Release();
        }
        if (mPreviewCallback == null) {
            mPreviewCallback = new PictureBodyImpl(getActivity());
        }
        mCameraView.setPreviewCallback(mPreviewCallback);
        if (mCameraView != null) {
            mCameraView.startPreview();
        }

        if (BodyCheckFlowInstance.getInstance() == null) {
            BodyCheckFlowInstance.getInstance(getActivity());
        }
        if (BodyCheckFlowInstance.getInstance() != null) {
            BodyCheckFlowInstance.getInstance().setHandler(mHandler);
            if (!BodyCheckFlowInstance.getInstance().IsInit()) {
                BodyCheckFlowInstance.getInstance().Init();
            }
        }


        startSuccessWithCountDown();
    }

    enum Which {
        CountDown,
        Wait,
        Success
    }

    /**
     * Plays the success hook and, when its drawing finishes, shows the countdown bar at full time.
     * The visibility check skips that step if another state, such as the wait view set by
     * reStartEnvir, has hidden the hook before the animation ended.
     */
    private void startSuccessWithCountDown() {

        iv_success.setVisibility(View.VISIBLE);
        showWhich(Which.Success);

        iv_success.setOnFinish(new DrawHookView.OnFinishListener() {
            @Override
            public void onFinish() {
                if (iv_success.getVisibility() == View.VISIBLE) {

                    showWhich(Which.CountDown);
                    reSetTime();
                }

            }
        });

        iv_success.start();
    }


    /**
     * Keeps the time field and the bar in step at the full timeout, so the next MSG_TICK shows
     * 9000 of 10 000.
     */
    private void reSetTime() {
        time = ACTION_TIMEOUT_MILLISECOND;
        mCytalinCountDownProgressbar.setRemainTimeSecond(ACTION_TIMEOUT_MILLISECOND,ACTION_TIMEOUT_MILLISECOND);
    }

    private void startCountDownTimer() {
    }

    private void stopCountDownTimer() {
    }

    /**
     * Created in onResume and released and nulled in onStop; every use outside onResume checks it
     * for null first.
     */
    private AudioModule mAudioModule;

    /**
     * Host activity, cast in onAttach; gets start() after the environment check passes and
     * success() when the body check finishes.
     */
    private IJunYuLivenessListener listener;


    public void onWindowFocusChanged(boolean hasFocus) {
    }


}

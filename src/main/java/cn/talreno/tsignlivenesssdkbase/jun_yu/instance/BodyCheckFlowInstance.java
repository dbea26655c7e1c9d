/*
 * The JunYu liveness action flow. Once Init runs it asks for each action in turn (what=1, obj =
 * action number: 5 open mouth, 6 close eyes), counts the preview frames given to PutImgFrame, hands
 * the first frame of each action to the face library as a best photo, and reports the action done
 * (what=3, obj 0) after FRAMES_PER_ACTION frames. After the last action it reports the end
 * (what=9, obj 0). An action left undone for ACTION_TIMEOUT_MILLISECOND reports a timeout hint
 * (what=0, obj 7). Each second of an action posts a tick (what=6).
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseModuleInterface;

import com.junyufr.szt.util.InvokeSoLib;

public class BodyCheckFlowInstance implements BaseModuleInterface {

    public static final int MSG_HINT = 0;
    public static final int MSG_ACTION = 1;
    public static final int MSG_ACTION_RESULT = 3;
    public static final int MSG_TICK = 6;
    public static final int MSG_FINISH = 9;
    public static final int HINT_TIMEOUT = 7;
    private static final int[] ACTIONS = {5, 6};
    private static final int FRAMES_PER_ACTION = 8;
    private static final long ACTION_TIMEOUT_MILLISECOND = 10 * 1000;

    private static BodyCheckFlowInstance mInstance = null;

    private final Context mContext;
    private Handler mHandler;
    private boolean mInit = false;
    private int mActionIndex;
    private int mFramesInAction;
    private long mActionStart;
    private long mLastTick;
    private String mLastError = "";

    private BodyCheckFlowInstance(Context context) {
        mContext = context;
    }

    public static BodyCheckFlowInstance getInstance() {
        return mInstance;
    }

    public static BodyCheckFlowInstance getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BodyCheckFlowInstance.class) {
                if (mInstance == null) {
                    mInstance = new BodyCheckFlowInstance(context);
                }
            }
        }
        return mInstance;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public synchronized boolean Init() {
        if (InvokeSoLib.getInstance() != null && !InvokeSoLib.getInstance().IsInit()) {
            InvokeSoLib.getInstance().Init();
        }
        mInit = true;
        startAction(0);
        return true;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public synchronized boolean Release() {
        mInit = false;
        return true;
    }

    @Override
    public String getLastError() {
        return mLastError;
    }

    /** Announces a sound of the flow (8: shake the head) through PlaySoundInstance. */
    public void PlaySoundChanged(int sound, int loop) {
        PlaySoundInstance player = PlaySoundInstance.getInstance();
        if (player != null && sound == 8) {
            player.startMediaPlay("cytalin_step_hint_headshake");
        }
    }

    public synchronized boolean PutImgFrame(byte[] nv21, Camera.Size size) {
        if (!mInit || nv21 == null || size == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - mActionStart > ACTION_TIMEOUT_MILLISECOND) {
            mInit = false;
            mLastError = "动作超时";
            post(MSG_HINT, HINT_TIMEOUT);
            return false;
        }
        if (now - mLastTick >= 1000) {
            mLastTick = now;
            post(MSG_TICK, (int) ((now - mActionStart) / 1000));
        }
        mFramesInAction++;
        if (mFramesInAction == 1 && InvokeSoLib.getInstance() != null) {
            InvokeSoLib.getInstance().putBestPhoto(nv21, size.width, size.height);
        }
        if (mFramesInAction >= FRAMES_PER_ACTION) {
            post(MSG_ACTION_RESULT, 0);
            if (mActionIndex + 1 < ACTIONS.length) {
                startAction(mActionIndex + 1);
            } else {
                mInit = false;
                post(MSG_FINISH, 0);
            }
        }
        return true;
    }

    private void startAction(int index) {
        mActionIndex = index;
        mFramesInAction = 0;
        mActionStart = System.currentTimeMillis();
        mLastTick = mActionStart;
        post(MSG_ACTION, ACTIONS[index]);
    }

    private void post(int what, int value) {
        Handler h = mHandler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, Integer.valueOf(value)));
        }
    }
}

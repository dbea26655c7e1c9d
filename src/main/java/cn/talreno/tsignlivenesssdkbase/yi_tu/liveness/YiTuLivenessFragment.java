/*
 * Adapts the detection fragment it extends for this flow: onCreate stores access credentials on
 * AccessInfo.getInstance(), the object SampleResultActivity also hands to UserInfo. A finished
 * initialization starts verification right away, a pass is forwarded to the listener and a fail
 * restarts detection. An initialization failure opens SampleResultActivity with is_success false
 * and finishes the host activity.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.view_controller.LivenessDetectionMainFragment;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

/**
 * This class is a simple example to use the liveness detection SDK.
 */
public class YiTuLivenessFragment extends LivenessDetectionMainFragment {

    public static final String TAG = YiTuLivenessFragment.class.getSimpleName();

    public static final String VERIFICATION_PACKAGE_FULL = "verification_package_full";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化完毕, 这里要开始进行人证比对
     */
    public void onInitializeSucc(){
        super.onInitializeSucc();
        // Calls the base handler first, then begins verification immediately, without waiting for
        // user input.
        super.startVerification();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccessInfo accessInfo = AccessInfo.getInstance();
        accessInfo.setAccessInfo(
                "testid",
                "testid");
    }

    /**
     * 活体检测成功函数。
     */
    public void onLivenessSuccess(LivenessDetectionFrames detectionFrames) {
        super.onLivenessSuccess(detectionFrames);

        // The listener is optional; with none set, a successful result goes only to the base
        // class.
        if(listener != null){
            listener.success(detectionFrames);
        }
    }

    /**
     * 活体检测失败函数，重新开始检测。
     */
    public void onLivenessFail(int errorCode, LivenessDetectionFrames detectionFrames) {
        super.onLivenessFail(errorCode, detectionFrames);

        // Detection restarts after every failure, so the user keeps retrying until a pass.
        super.reStartLivenessDetection();
    }

    /**
     * 初始化以及打开摄像机失败的回调函数。
     */
    public void onInitializeFail(Throwable e) {
        super.onInitializeFail(e);

        Log.e(TAG, "无法初始化活体检测...", e);
        Toast.makeText(getActivity(), "无法初始化活体检测", Toast.LENGTH_LONG).show();

        Intent intent = new Intent(YiTuLivenessFragment.this.getActivity(), SampleResultActivity.class);
        intent.putExtra("is_success", false);
        handleLivenessFinish(intent);
    }

    /**
     * 处理登记后跳转到结果页面。
     *
     * @param intent 结果页面的intent。
     */
    private void handleLivenessFinish(Intent intent) {
        // Starts the result screen before finishing the host; getActivity() needs the fragment
        // still attached here.
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

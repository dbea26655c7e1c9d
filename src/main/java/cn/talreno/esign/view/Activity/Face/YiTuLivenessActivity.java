/*
 * Hosts the YiTu liveness check and keeps the screen on while it runs. When success is called, it
 * waits one second and then retargets the incoming intent to WaitFaceAllCompareActivity. The
 * intent keeps its existing extras ("entrance", "mobile", "template", "time_record", "sessionId1")
 * and gains is_success and the verificationPackageFull bytes. It then finishes, so back from the
 * comparison screen does not return here.
 */
package cn.talreno.esign.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.IYiTuLivenessListener;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.umeng.analytics.MobclickAgent;

public class YiTuLivenessActivity extends BaseActivity implements IYiTuLivenessListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yitu_liveness);
        //保持屏幕不灭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setText("人脸识别");
    }

    @Override
    public void start() {

    }

    @Override
    public void success(final LivenessDetectionFrames frames) {
        MobclickAgent.onEvent(this, "face_yitu_step3");
        // The 1000 ms delay comes before the switch; frames is final so the Runnable can read its
        // package when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent target = getIntent();
                target.setClass(YiTuLivenessActivity.this, WaitFaceAllCompareActivity.class);
                target.putExtra("is_success", true);
                target.putExtra("verification_package_full", frames.verificationPackageFull);
                startActivity(target);
                finish();
            }
        }, 1000);

    }

}

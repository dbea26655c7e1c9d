/*
 * Hosts the JunYu liveness check as an IJunYuLivenessListener and keeps the screen on while it is
 * shown. When success() is called it forwards this screen's intent, extras included, to
 * WaitFaceAllCompareActivity and finishes. The history button instead returns to
 * FaceStep1Activity.
 */
package cn.talreno.esign.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.tsignlivenesssdkbase.jun_yu.activity.IJunYuLivenessListener;

public class JunYuAuthActivity extends BaseActivity implements IJunYuLivenessListener {

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JunYuAuthActivity.this, FaceStep1Activity.class);
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing FaceStep1Activity
                // and hands it this intent through onNewIntent instead of creating a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                exitAnimation();

                finish();
            }
        });

    }

    @Override
    protected void initData() {
        titleText.setText("人脸识别");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jun_yu_auth);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void start() {

    }

    @Override
    public void success() {

        // The same intent is passed on so extras set by earlier steps reach the comparison screen.
        Intent intent = getIntent();
        intent.setClass(this, WaitFaceAllCompareActivity.class);
        startActivity(intent);

        finish();
    }
}

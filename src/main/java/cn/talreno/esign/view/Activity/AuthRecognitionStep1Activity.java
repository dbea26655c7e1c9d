/*
 * Opening screen of the ID card recognition flow. It finds the start button, sets the title and
 * hides the right title button. It hands clicks on the start button to a listener that receives
 * this activity.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.talreno.sdk.ocr.RecognitionVendor;
import cn.talreno.esign.R;

public class AuthRecognitionStep1Activity extends BaseActivity {
    private Button startButton;
    /**
     * Set to a fixed enum constant. The field is package-private, so other classes in this package
     * can read or change it.
     */
    RecognitionVendor vendor = RecognitionVendor.ShangTang;

    @Override
    protected void initView() {
        startButton = (Button) findViewById(R.id.btn_start);

    }

    @Override
    protected void initListener() {
        startButton.setOnClickListener(new AuthRecognitionStartListener(this));
    }

    @Override
    protected void initData() {
        titleTextView.setText("身份证识别");
        titleRightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step1);
    }
}

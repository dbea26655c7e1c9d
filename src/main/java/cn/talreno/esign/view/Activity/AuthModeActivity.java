/*
 * Shows the choice of real-name authentication mode as two rows, one for ID card and one for
 * signature recognition. Each row hands its clicks to its own listener class, which receives this
 * activity. initListener uses the rows that initView looks up, so it must run after initView.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talreno.esign.R;

public class AuthModeActivity extends BaseActivity {

    RelativeLayout idCardLayout;
    private RelativeLayout signRecognitionLayout;

    @Override
    protected void initView() {
        idCardLayout = (RelativeLayout) findViewById(R.id.rlIdCard);
        signRecognitionLayout = (RelativeLayout) findViewById(R.id.rlSignRecognition);
        titleTextView.setText("实名认证");
        titleRightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        idCardLayout.setOnClickListener(new AuthModeIdCardClickListener(this));
        signRecognitionLayout.setOnClickListener(new AuthModeSignClickListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_mode);
    }
}

/*
 * Offers three ways to start real-name authentication: bank card, ID card and face recognition.
 * Each method is a tappable row that opens its own flow.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;

public class AuthModeActivity extends BaseActivity {

    //region 视图元素

    RelativeLayout bankLayout;
    RelativeLayout idCardLayout;
    private RelativeLayout signRecognitionLayout;
    //endregion 视图元素

    @Override
    protected void initViews() {
        bankLayout = (RelativeLayout) findViewById(R.id.rlBank);
        idCardLayout = (RelativeLayout) findViewById(R.id.rlIdCard);
        signRecognitionLayout = (RelativeLayout) findViewById(R.id.rlSignRecognition);
        titleText.setText("实名认证");
        // The screen has no next action, so the title button is hidden but keeps its layout space.
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
        // Each row starts its activity and plays the shared enter animation. This screen is not
        // finished, so pressing back returns here.
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthModeActivity.this, AuthBankActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });
        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthModeActivity.this, AuthIdCardStep1Activity.class);
                startActivity(intent);
                enterAnimation();
            }
        });
        // The sign-recognition row opens FaceStep1Activity.
        signRecognitionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthModeActivity.this, FaceStep1Activity.class);
                startActivity(intent);
                enterAnimation();
            }
        });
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

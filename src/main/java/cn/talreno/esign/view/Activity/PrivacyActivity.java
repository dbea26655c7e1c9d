/*
 * Shows the privacy policy; RegisterMobileActivity opens it from the link beside the user agreement.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.R;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }

    @Override
    protected void initViews() {
        titleText.setText("隐私政策");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
    }
}

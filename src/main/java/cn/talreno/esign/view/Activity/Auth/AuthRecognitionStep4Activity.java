/*
 * Shows the recognition step 4 layout; its setup hooks are empty, so nothing is bound or loaded.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.os.Bundle;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;

public class AuthRecognitionStep4Activity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Sets only the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step4);

    }
}

/*
 * Last screen of the recognition flow. It only sets its layout, and its three init hooks from
 * BaseActivity are empty, so it has no view logic of its own.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;

import cn.talreno.esign.R;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step4);
    }
}

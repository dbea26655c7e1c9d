/*
 * Shows a CertificationDialog with its face option hidden as soon as the views are set up. It
 * turns the dialog's callbacks into navigation: the bank and ID card choices open their auth
 * screens, and retry reopens the first face step. Face selection and cancel do nothing.
 */
package cn.talreno.esign.view.Activity.Test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.Auth.AuthBankActivity;
import cn.talreno.esign.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;
import cn.talreno.esign.view.dialog.CertificationDialog;

public class Test1Activity extends BaseActivity implements CertificationDialog.CertificationListener {
    CertificationDialog authDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test1);
    }

    @Override
    protected void initData() {
        showMessage("sfs");
    }

    @Override
    protected void initViews() {
        authDialog = new CertificationDialog(this);
        // faceOption is a public field of the dialog; GONE removes it from the layout rather than
        // only hiding it.
        authDialog.faceOption.setVisibility(View.GONE);
        authDialog.show();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onFaceSelected() {

    }

    @Override
    public void onBankSelected() {
        // Each navigation callback starts the next screen first and then calls enterAnimation for
        // the transition.
        startActivity(new Intent(this,AuthBankActivity.class));
        enterAnimation();
    }

    @Override
    public void onIdCardSelected() {
        startActivity(new Intent(this,AuthIdCardStep1Activity.class));
        enterAnimation();
    }

    @Override
    public void onRetry() {
        Intent intent = new Intent(this,FaceStep1Activity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a FaceStep1Activity already in the task and closes the
        // activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        enterAnimation();

    }

    @Override
    public void onCancel() {

    }
}

/*
 * Sets the sign password of a verified mainland user (SettingSafeActivity opens it with no extras).
 * The new password is entered twice, checked for strength and saved through SignPresenter2.saveCode,
 * the same call the real-name step uses.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.R;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.SignPresenter2;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.mvp.DocumentSignView;

import org.json.JSONObject;

public class SetSignPwdActivity extends BaseActivity implements DocumentSignView {
    private EditText signPwd1Edit;
    private EditText signPwd2Edit;
    private SignPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sign_pwd);
        presenter = new SignPresenter2(this);
    }

    @Override
    protected void initViews() {
        titleText.setText("设置签署密码");
        titleCheckButton.setText("完成");
        titleCheckButton.setVisibility(View.VISIBLE);
        signPwd1Edit = (EditText) findViewById(R.id.etSignPwd1);
        signPwd2Edit = (EditText) findViewById(R.id.etSignPwd2);
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                String s1 = signPwd1Edit.getText().toString();
                String s2 = signPwd2Edit.getText().toString();
                String result = DialogUtil.checkNewPassword(s1, s2);
                if (!"OK".equals(result)) {
                    showToast(result);
                    return;
                }
                showLoading("设置签署密码", true);
                presenter.saveCode(s1);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /* 签署密码已保存 */
    @Override
    public void onSignFailed(JSONObject json) {
        hideLoading();
        showToast("签署密码设置成功");
        finish();
        exitAnimation();
    }

    @Override
    public void onSignDone(ApiResult result) {
        hideLoading();
    }

    @Override
    public void onSignExtra(JSONObject json) {
        hideLoading();
        showToast(c.a(json, "msg", "签署密码设置失败"));
    }

    @Override
    public void onSignData(JSONObject json) {
    }

    @Override
    public void onSignDocument(ApiResult result) {
    }

    @Override
    public void onSignSigner(AccountInfo accountInfo) {
    }
}

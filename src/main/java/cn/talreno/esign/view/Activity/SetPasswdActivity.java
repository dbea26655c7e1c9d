/*
 * Sets a new password after the user has proved who they are: FindPwdActivity (SMS or e-mail code,
 * login password, passwd_type 0) and AnswerQuestionActivity (security question, passwd_type 1 = sign
 * password, flag_redirect false) open it with the account in "username"; can_edit_username false
 * keeps that name fixed. The password is entered twice, checked for strength and sent as MD5 with
 * ApiClient.sign (mobile or e-mail, by the form of the name). Afterwards a login-password
 * reset returns to the login screen with the name filled in; with flag_redirect false the screen
 * just closes.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.a.a_2;
import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.DialogUtil;

import org.json.JSONObject;

public class SetPasswdActivity extends BaseActivity {
    private EditText userNameEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private int passwdType;
    private boolean redirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passwd);
        passwdType = getIntent().getIntExtra("passwd_type", 0);
        redirect = getIntent().getBooleanExtra("flag_redirect", true);
    }

    @Override
    protected void initViews() {
        titleText.setText(passwdType == 0 ? "设置登录密码" : "设置签署密码");
        titleCheckButton.setText("完成");
        titleCheckButton.setVisibility(View.VISIBLE);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        passwordConfirmEdit = (EditText) findViewById(R.id.etPassword2);
        userNameEdit.setText(getIntent().getStringExtra("username"));
        userNameEdit.setEnabled(getIntent().getBooleanExtra("can_edit_username", true));
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                final String userName = userNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (i.a((CharSequence) userName)) {
                    showToast("请输入手机号或邮箱");
                    return;
                }
                String result = DialogUtil.checkNewPassword(password, passwordConfirmEdit.getText().toString());
                if (!"OK".equals(result)) {
                    showToast(result);
                    return;
                }
                boolean isEmail = DialogUtil.isValidText(userName);
                showLoading("正在设置密码...", false);
                ApiClient.updatePassword(isEmail ? null : userName, null, isEmail ? userName : null,
                        SignApplication.getInstance().getUserType(), a_2.a(password), passwdType,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                hideLoading();
                                onPasswordSet(userName);
                            }

                            @Override
                            public void onFailure(JSONObject data) {
                                hideLoading();
                                showToast(c.a(data, "msg", "密码设置失败(" + c.a(data, "errCode", -1) + ")"));
                            }
                        });
            }
        });
    }

    private void onPasswordSet(String userName) {
        if (passwdType == 0) {
            showToast("密码设置成功，请重新登录");
            SignApplication.getInstance().saveLastUserName(userName);
            if (redirect) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            showToast("签署密码设置成功");
        }
        finish();
        exitAnimation();
    }

    @Override
    protected void initData() {
    }
}

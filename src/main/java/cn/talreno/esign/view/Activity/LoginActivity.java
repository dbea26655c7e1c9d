/*
 * Login screen. The splash, the welcome pages, logout, session expiry and rebinding open it. It fills
 * in the last user name, logs in with name and password through RegisterPresenter (LoginPresenter
 * sends the MD5 of the password and saves the name), then fetches the account, sets the push alias
 * and goes on to the documents tab. With the extra "flag_redirect" = "flag_no_redirect" it returns
 * to the screen that opened it instead. It leads to registration, password recovery and, in test
 * mode, the server chooser.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.view.mvp.SignFlowView;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements SignFlowView {
    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerLink;
    private TextView findPwdLink;
    private TextView chooseServerLink;

    private RegisterPresenter loginPresenter;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initViews() {
        titleText.setText("登录");
        historyButton.setVisibility(View.INVISIBLE);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        loginButton = (Button) findViewById(R.id.btLogin);
        registerLink = (TextView) findViewById(R.id.tvRegister);
        findPwdLink = (TextView) findViewById(R.id.tvFindPwd);
        chooseServerLink = (TextView) findViewById(R.id.tvChooseServer);
        chooseServerLink.setVisibility(SignApplication.getInstance().isTestMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                String name = userNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (i.a((CharSequence) name)) {
                    showMessage("请输入手机号或邮箱");
                } else if (i.a((CharSequence) password)) {
                    showMessage("请输入密码");
                } else {
                    userName = name;
                    showLoading("正在登录...", false);
                    loginPresenter.register(name, password, LoginType.UserName_Password);
                }
            }
        });
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterMobileActivity.class));
                enterAnimation();
            }
        });
        findPwdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
                intent.putExtra("username", userNameEdit.getText().toString().trim());
                startActivity(intent);
                enterAnimation();
            }
        });
        chooseServerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ChooseServerActivity.class));
                enterAnimation();
            }
        });
    }

    @Override
    protected void initData() {
        String lastUserName = SignApplication.getInstance().getLastUserName();
        if (lastUserName != null) {
            userNameEdit.setText(lastUserName);
        }
    }

    /* 登录信息失效时基类会再打开登录页；本页只收起进度框 */
    @Override
    public void dismissProgress() {
        hideLoading();
    }

    /* 登录成功：获取账户信息 */
    @Override
    public void onSignFail(JSONObject json) {
        loginPresenter.fetchUser(userName);
    }

    /* 登录失败 */
    @Override
    public void onSignCancel(JSONObject json) {
        hideLoading();
        showMessage(c.a(json, "msg", "登录失败(" + c.a(json, "errCode", -1) + ")"));
    }

    /* 账户信息已保存：设置推送别名，进入文档页 */
    @Override
    public void onSignStep(JSONObject json) {
        hideLoading();
        loginPresenter.setAlias(getApplicationContext(), SignApplication.getInstance().getUserInfo().getAccountUid());
        if (!"flag_no_redirect".equals(getIntent().getStringExtra("flag_redirect"))) {
            startActivity(new Intent(this, DocumentRootActivity.class));
            enterAnimation();
        }
        finish();
    }

    /* 获取账户信息失败 */
    @Override
    public void onSignSuccess(JSONObject json) {
        hideLoading();
        showMessage(c.a(json, "msg", "获取账户信息失败"));
    }

    @Override
    public void onSignStart(ApiResult result) {
    }

    @Override
    public void onSignProgress(JSONObject json) {
    }
}

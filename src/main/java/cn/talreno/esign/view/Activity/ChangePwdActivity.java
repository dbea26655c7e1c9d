package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.PersonalPresenter;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.mvp.JsonResultView;
import cn.talreno.esign.view.mvp.SignFlowView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements SignFlowView, JsonResultView
{

    private TextView titleText;
    private TextView titleCheckButton;
    private TextView usernameView;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText newPwdConfirmEdit;

    private PersonalPresenter personalPresenter;
    private RegisterPresenter registerPresenter;

    // 0 为登录密码，其他为签署密码
    private int passwdType = 0;

    @Override
    protected void initViews()
    {
        titleText = (TextView) findViewById(R.id.tvTitleText);
        titleCheckButton = (TextView) findViewById(R.id.tvTitleCheckButton);
        usernameView = (TextView) findViewById(R.id.tvUsername);
        oldPwdEdit = (EditText) findViewById(R.id.etOldPwd);
        newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
        newPwdConfirmEdit = (EditText) findViewById(R.id.etNewPwd2);
        usernameView.setText(SignApplication.getInstance().getUserInfo().getLoginName());

        if (passwdType == 0)
        {
            titleText.setText("");
        }
        else
        {
            titleText.setText("");
        }
        titleCheckButton.setText("");

    }

    @Override
    protected void bindListeners()
    {
        titleCheckButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (BaseActivity.isDoubleClick())
                {
                    return;
                }

                String oldPwd = oldPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                String newPwd2 = newPwdConfirmEdit.getText().toString();

                if (i.a((CharSequence) oldPwd))
                {
                    showToast("");
                }
                else if (i.a((CharSequence) newPwd))
                {
                    showToast("");
                }
                else
                {
                    if (passwdType == 0)
                    {
                        String msg = DialogUtil.checkPasswordStrength(newPwd);

                        if (!"OK".equals(msg))
                        {
                            showToast(msg);
                            return;
                        }

                    }
                    else
                    {
                        String msg = DialogUtil.checkPasswordLength(newPwd);

                        if (!"OK".equals(msg))
                        {
                            showToast(msg);
                            return;
                        }
                    }

                    if (newPwd.equals(oldPwd))
                    {
                        showToast("\u539f\u5bc6\u7801\u548c\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e00\u6837");
                    }
                    else if (i.a((CharSequence) newPwd2) || !newPwd2.equals(newPwd))
                    {
                        showToast("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u540c");
                    }
                    else
                    {
                        personalPresenter.submitPersonal(cn.trinea.android.common.a.a_2.a(oldPwd), newPwd2, passwdType);
                    }
                }
            }
        });
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        personalPresenter = new PersonalPresenter(this);
        registerPresenter = new RegisterPresenter(this);

        passwdType = getIntent().getIntExtra("passwd_type", 0);
        Log.i(tag, "type=====" + passwdType);

        MobclickAgent.onEvent(this, "RegSetPassword");
    }

    @Override
    public void onSignStart(ApiResult result)
    {

    }

    @Override
    public void onSignProgress(JSONObject progress)
    {
    }

    @Override
    public void onSignStep(JSONObject obj)
    {
        showToast("\u767b\u5f55\u5bc6\u7801\u4fee\u6539\u6210\u529f");
        finish();
        exitAnimation();

    }

    @Override
    public void onSignSuccess(JSONObject obj)
    {
        String msg = cn.trinea.android.common.a.c.a(obj, "", "");
        showToast("" + msg);
    }

    @Override
    public void onSignFail(JSONObject obj)
    {
        registerPresenter.fetchUser(SignApplication.getInstance().getUserKey());

    }

    @Override
    public void onSignCancel(JSONObject obj)
    {
        showToast("\u91cd\u65b0\u751f\u6210token\u5931\u8d25");
    }

    @Override
    public void onJsonSuccess(JSONObject obj)
    {
        if (passwdType == 0)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    registerPresenter.register(SignApplication.getInstance().getUserKey(), newPwdEdit.getText().toString(),
                            LoginType.UserName_Password);

                }
            });

        }
        else
        {
            showToast("\u7b7e\u7f72\u5bc6\u7801\u66f4\u65b0\u6210\u529f");
            finish();
            exitAnimation();
        }
    }

    @Override
    public void onJsonFail(JSONObject obj)
    {
        String msg = cn.trinea.android.common.a.c.a(obj, "", "");
        showToast("" + msg);
    }

}

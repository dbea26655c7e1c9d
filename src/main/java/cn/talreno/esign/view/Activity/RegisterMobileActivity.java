/*
 * Collects a phone number, password, SMS code and agreement consent to create an account, then
 * signs the new account in and routes it onward. The title button validates the fields in a fixed
 * order and hands them to the ValidatePresenter. The send-code button asks that same presenter for
 * a code, backed by a 60-second TimeButton countdown. Results return through the SignFlowView and
 * SealSelectView callbacks: onSealData and onSealUpdate lock or unlock the phone field around code
 * sending, and onLoadStart saves the password and calls the RegisterPresenter. onSignerChosen
 * routes the new user to RegionActivity or MineActivity, while onSignFail and onSignCancel handle
 * the other outcomes. An SMS receiver registered in onCreate fills in the code and is removed in
 * onDestroy.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.presenter2.ValidatePresenter;
import cn.talreno.esign.receiver.SmsCodeReceiver;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.TimeButton;
import cn.talreno.esign.view.mvp.SealSelectView;
import cn.talreno.esign.view.mvp.SignFlowView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class RegisterMobileActivity extends BaseActivity implements SignFlowView,SealSelectView
{
    private EditText phoneInput;
    private TimeButton sendCodeButton;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private CheckBox acceptCheckBox;
    private TextView tipText;
    private EditText verifyCodeInput;
    private TextView agreementLink;//用户协议
    private TextView privacyLink;//隐私政策

    /**
     * Holds a RegisterPresenter; its only use here is the username/password call in onLoadStart.
     */
    private RegisterPresenter loginPresenter;
    private SmsCodeReceiver smsReceiver;
    /**
     * Holds a ValidatePresenter, used to send codes, create the account, set the alias and fetch
     * status.
     */
    private ValidatePresenter registerPresenter;

    @Override
    protected void initViews()
    {
        titleText.setText("用户注册");
        titleCheckButton.setText("下一步");

        phoneInput = (EditText) findViewById(R.id.etMobile);
        sendCodeButton = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // setDuration(60000L) gives a 60-second countdown, with the default and retry captions set
        // in the same chain.
        sendCodeButton.setRetryText("重新发送").setDefaultText("发送验证码").setDuration(60000L);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        passwordConfirmInput = (EditText) findViewById(R.id.etPassword2);
        acceptCheckBox = (CheckBox) findViewById(R.id.cbAccept);
        tipText = (TextView) findViewById(R.id.tvTip);
        verifyCodeInput = (EditText) findViewById(R.id.etVerificationCode);
        agreementLink = (TextView) findViewById(R.id.tvAccept);
        privacyLink = (TextView) findViewById(R.id.tvPrivacy);
    }

    @Override
    protected void bindListeners()
    {
        titleCheckButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isDoubleClick())
                {
                    // The checks run in order and the first one that fails shows its message and
                    // stops: phone, phone format, password, password strength, confirmation, code,
                    // then the agreement box.
                    if (i.a((CharSequence) phoneInput.getText().toString().trim()))
                    {
                        SignApplication.getInstance().showToast("请填写手机号");
                    } else
                    {
                        // 手机号输入格式是否正确
                        String checkResult = DialogUtil.checkPhoneNumber(phoneInput.getText().toString().trim());
                        // DialogUtil returns the literal "OK" on success and otherwise the text to
                        // show, which is displayed unchanged.
                        if (!"OK".equals(checkResult))
                        {
                            showMessage(checkResult);
                        } else
                        {
                            // The password is read untrimmed, unlike the phone and code, so spaces
                            // count; for example "abc123 " and "abc123" are treated as different
                            // and fail the confirmation check.
                            String password = passwordInput.getText().toString();
                            if (i.a((CharSequence) password))
                            {
                                showMessage("请输入密码");
                            } else
                            {
                                // 密码输入格式是否正确
                                String checkResult2 = DialogUtil.checkPasswordStrength(password);
                                if (!"OK".equals(checkResult2))
                                {
                                    showMessage(checkResult2);
                                } else
                                {
                                    String password2 = passwordConfirmInput.getText().toString();
                                    if (i.a((CharSequence) password2) || !password2.equals(password))
                                    {
                                        showMessage("两次输入密码不同");
                                    } else
                                    {
                                        if (i.a((CharSequence) verifyCodeInput.getText().toString()))
                                        {
                                            showMessage("请输入验证码");
                                        } else if (!acceptCheckBox.isChecked())
                                        {
                                            showMessage("请阅读并确认《示例应用用户协议》");
                                        } else
                                        {
                                            // 注册工作
                                            showLoading("正在创建账号...", false);
                                            // The loading dialog stays up until a callback calls
                                            // hideLoading, as onSignStart, onLoadEnd and
                                            // onSignCancel do.
                                            registerPresenter.registerAccount(phoneInput.getText().toString().trim(), verifyCodeInput.getText().toString().trim(), password, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendCodeButton.setmEnable(false);
                if (!isDoubleClick())
                {
                    if (i.a((CharSequence) phoneInput.getText().toString().trim()))
                    {
                        SignApplication.getInstance().showToast("请填写手机号");
                    } else
                    {
                        // 手机号输入格式是否正确
                        String checkResult = DialogUtil.checkPhoneNumber(phoneInput.getText().toString().trim());
                        if (!"OK".equals(checkResult))
                        {
                            showMessage(checkResult);
                        } else
                        {
                            registerPresenter.verifyCode(phoneInput.getText().toString().trim(), 1);
                            sendCodeButton.setmEnable(true);
                        }
                    }
                }
            }
        });

        sendCodeButton.setOnFinishListener(new TimeButton.OnFinishListener()
        {
            @Override
            public void onFinish()
            {
                // When the countdown ends the phone becomes editable again and the button returns
                // to its default state, the same reset onSealUpdate performs.
                phoneInput.setEnabled(true);
                sendCodeButton.reset();
            }
        });

        agreementLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RegisterMobileActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RegisterMobileActivity.this, PrivacyActivity.class);
                startActivity(intent);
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
        setContentView(R.layout.activity_register_mobile);
        registerPresenter = new ValidatePresenter(this);
        loginPresenter = new RegisterPresenter(this);
        MobclickAgent.onEvent(this, "reg_open");
        registerSmsReceiver();
    }

    @Override
    protected void onDestroy()
    {
        // The receiver registered in onCreate has its listener cleared and is unregistered before
        // super.onDestroy runs.
        smsReceiver.clearListener();
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    //注册消息接收者，等待接收短信验证码
    private void registerSmsReceiver()
    {
        smsReceiver = new SmsCodeReceiver();
        // Listens for the system SMS-received broadcast; priority Integer.MAX_VALUE places this
        // receiver first among ordered receivers of that broadcast.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);
        smsReceiver.setListener(new SmsCodeReceiver.SmsCodeListener()
        {
            @Override
            public void onCodeReceived(String code)
            {
                // The received code goes straight into the code field; the user still has to press
                // the title button to register.
                verifyCodeInput.setText(code);
            }
        });
    }

    @Override
    public void onSealChosen(ServerConfig config)
    {

    }

    @Override
    public void onSignStart(ApiResult apiResult)
    {
        hideLoading();
    }

    @Override
    public void onSignerChosen(AccountInfo accountInfo)
    {
        // The alias comes from the account uid in SignApplication's user info, so that info must
        // already be filled in when this callback runs.
        registerPresenter.setAlias(getApplicationContext(),SignApplication.getInstance().getUserInfo().getAccountUid());
        if (SignApplication.getInstance().getServerConfig().isRealNameVerified())/*实名用户去实名认证区域领域页 完成实名认证*/
        {
            showMessage("恭喜您，注册成功。");
            Intent intent = new Intent(RegisterMobileActivity.this, RegionActivity.class);//首先跳到实名认证区域领域页
            startActivity(intent);
        } else/*剩下的是非实名用户回到我的页面*/
        {
            Intent intent = new Intent(RegisterMobileActivity.this, MineActivity.class);
            startActivity(intent);
        }
        // Both branches finish this screen, so going back from the next page doesn't return to
        // registration.
        finish();
    }

    @Override
    public void onSealData(JSONObject jsonObject)
    {
        // The phone is locked while a sent code is pending, keeping the code tied to the number
        // shown in the tip.
        phoneInput.setEnabled(false);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("我们已给您的手机号" + phoneInput.getText().toString().trim() + "发送了一条验证短信");
    }

    @Override
    public void onDocumentOpen(ApiResult apiResult)
    {

    }

    @Override
    public void onSealUpdate(JSONObject jsonObject)
    {
        // Undoes onSealData: the phone can be edited again and the countdown is cleared.
        phoneInput.setEnabled(true);
        sendCodeButton.reset();
    }

    @Override
    public void onLoadStart()
    {
        // The field value, untrimmed, is passed to setSalt before the login is started.
        String password = passwordInput.getText().toString();
        SignApplication.getInstance().setSalt(password);
        MobclickAgent.onEvent(this, "reg_set_pwd");
        // runOnUiThread runs the login at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // 用手机号和密码登录
                loginPresenter.register(phoneInput.getText().toString().trim(), passwordInput.getText().toString(), LoginType.UserName_Password);
            }
        });
    }

    @Override
    public void onSignStep(JSONObject jsonObject)
    {

    }

    @Override
    public void onSignSuccess(JSONObject jsonObject)
    {

    }

    @Override
    public void onLoadEnd()
    {
        hideLoading();
    }

    @Override
    public void onSignFail(JSONObject jsonObject)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Hands over to the ValidatePresenter's fetchStatus on the UI thread; the loading
                // dialog is not hidden here.
                registerPresenter.fetchStatus();
            }
        });
    }

    @Override
    public void onSignCancel(JSONObject jsonObject)
    {
        hideLoading();
        // The branch on errShow chooses between a message built from the response's msg and
        // errCode keys and a fixed one. Both begin by saying the password was set, and then
        // LoginActivity opens for a manual login.
        if (c.a(jsonObject, "errShow", false))
        {
            showMessage("密码设置成功," + c.a(jsonObject, "msg", "但登录失败(" + c.a(jsonObject, "errCode", -1) + ")"));
        } else
        {
            showMessage("密码设置成功,但登录失败");
        }
        startActivity(new Intent(RegisterMobileActivity.this, LoginActivity.class));
    }

    @Override
    public void onSignProgress(JSONObject jsonObject)
    {

    }

}

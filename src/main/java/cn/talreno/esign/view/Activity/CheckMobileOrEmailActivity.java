package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.presenter2.SmsPresenter;
import cn.talreno.esign.receiver.SmsCodeReceiver;
import cn.talreno.esign.view.TimeButton;
import cn.talreno.esign.view.mvp.TemplateListView;

import org.json.JSONObject;

public class CheckMobileOrEmailActivity extends BaseActivity implements TemplateListView
{
    private TextView tipView;
    private TextView usernameTitleView;
    private EditText usernameEdit;
    private EditText verificationCodeEdit;
    private TimeButton sendCodeButton;
    private SmsCodeReceiver smsReceiver;
    private String verifyType;//email or mobile
    private String username;

    SmsPresenter presenter;


    private void registerSmsReceiver()
    {
        smsReceiver = new SmsCodeReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);

        smsReceiver.setListener(new SmsCodeReceiver.SmsCodeListener()
        {
            @Override
            public void onCodeReceived(String code)
            {
                verificationCodeEdit.setText(code);
            }
        });
    }

    @Override
    protected void initViews()
    {
        titleCheckButton.setText("");
        tipView = (TextView) findViewById(R.id.tvTip);
        usernameTitleView = (TextView) findViewById(R.id.tvUsername);
        usernameEdit = (EditText) findViewById(R.id.etUsername);
        usernameEdit.setText(username);
        verificationCodeEdit = (EditText) findViewById(R.id.etVerificationCode);
        sendCodeButton = (TimeButton) findViewById(R.id.btSendVerificationCode);
        sendCodeButton.setCountingText("").setIdleText("").setDuration(60000L);


        if (verifyType.equals("mobile")) {
            titleText.setText("\u66f4\u6362\u7ed1\u5b9a\u624b\u673a");
            usernameTitleView.setText("");
            usernameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (verifyType.equals("email")) {

            titleText.setText("");
            usernameTitleView.setText("");

        }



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
                if (verifyType.equals("email")) {
                    presenter.sendSmsTo(usernameEdit.getText().toString().trim(), verificationCodeEdit.getText().toString().trim());
                }
                if (verifyType.equals("mobile"))
                    presenter.verifyCode(usernameEdit.getText().toString().trim(), verificationCodeEdit.getText().toString().trim());
            }
        });


        sendCodeButton.setOnClickListener(new View.OnClickListener()//调用接口
        {
            @Override
            public void onClick(View v)
            {
                sendCodeButton.setmEnable(false);

                if (BaseActivity.isDoubleClick())
                {
                    return;
                }

                if (verifyType.equals("email")) {
                    presenter.sendCode(usernameEdit.getText().toString().trim());
                    sendCodeButton.setmEnable(true);
                    usernameEdit.setEnabled(false);
                }
                if (verifyType.equals("mobile")) {
                    presenter.cancelSms(usernameEdit.getText().toString().trim());
                    sendCodeButton.setmEnable(true);
                    usernameEdit.setEnabled(false);
                }
            }
        });

        sendCodeButton.setOnFinishListener(new TimeButton.OnFinishListener() {
            @Override
            public void onFinish() {
                usernameEdit.setEnabled(true);
                sendCodeButton.reset();
            }
        });

        sendCodeButton.performClick();
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onTemplateData(JSONObject obj)
    {
        tipView.setText("\u6211\u4eec\u5df2\u7ecf\u7ed9\u60a8\u7684\u539f\u624b\u673a\u53f7" + usernameEdit.getText().toString().trim()
                + "\u53d1\u9001\u4e86\u4e00\u6761\u9a8c\u8bc1\u77ed\u4fe1");
    }

    @Override
    public void onTemplateResult(int code, String msg, Boolean isSuccess)
    {
        showToast(msg);
        sendCodeButton.reset();
        usernameEdit.setEnabled(true);
    }

    @Override
    public void onTemplateUpdate(int code, String msg, Boolean isSuccess)
    {
        showToast(msg);
        sendCodeButton.reset();
        usernameEdit.setEnabled(true);
    }

    @Override
    public void onTemplateError(JSONObject obj)
    {
        tipView.setText("\u6211\u4eec\u5df2\u7ecf\u7ed9\u60a8\u7684\u539f\u90ae\u7bb1" + usernameEdit.getText().toString().trim()
                + "\u53d1\u9001\u4e86\u4e00\u5c01\u9a8c\u8bc1\u90ae\u4ef6");
    }

    @Override
    public void onTemplateExtra(JSONObject obj)
    {
        Intent intent = new Intent(this, DoBindActivity.class);
        intent.putExtra("email_or_mobile", verifyType);
        intent.putExtra("add_or_edit", "edit");
        intent.putExtra("is_new", true);
        startActivity(intent);
        finish();
        enterAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_mobile_or_email);
        presenter = new SmsPresenter(this);

        verifyType = getIntent().getStringExtra("email_or_mobile");
        username = getIntent().getStringExtra("username");
        registerSmsReceiver();
    }


    @Override
    protected void onDestroy()
    {
        smsReceiver.clearListener();
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }


}

/*
 * Drives a two-step password recovery screen: the user enters an account, requests a verification
 * code, submits that code, and then moves on to SetPasswdActivity. An account is accepted when
 * DialogUtil.isValidText passes or checkPhoneNumber returns "OK". Accounts passing isValidText go
 * through submitContract and then resetCode on the shared ContractPresenter, while all other
 * accounts go through sendCode and then checkCode. The presenter answers through the SealView
 * callbacks, which lock or unlock the account field, reset the 60-second send button, or navigate
 * on. startTime links the send click to onEmpty so the time between sending and verifying can be
 * reported.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.presenter2.ContractPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.TimeButton;
import cn.talreno.esign.view.mvp.SealView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FindPwdActivity extends BaseActivity implements SealView
{

    private EditText userNameEdit;
    private ContractPresenter presenter;
    private TextView tipView;
    private TimeButton sendCodeButton;
    /**
     * Timestamp in milliseconds of the last accepted send click. It starts at construction, so if
     * the user never sends, onEmpty measures from when the activity was created.
     */
    private long startTime = System.currentTimeMillis();
    private EditText verificationCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        // Passing this registers the activity as the SealView that receives every presenter
        // callback below.
        presenter = new ContractPresenter(this);

    }

    private void goToSetPasswd()
    {
        Intent intent = new Intent(this, SetPasswdActivity.class);
        // The account is re-read from the field and trimmed at the moment of navigation, together
        // with passwd_type 0.
        intent.putExtra("username", userNameEdit.getText().toString().trim());
        intent.putExtra("passwd_type", 0);
        startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        titleText.setText("");
        titleCheckButton.setText("");
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        tipView = (TextView) findViewById(R.id.tvTip);
        sendCodeButton = (TimeButton) findViewById(R.id.btSendVerificationCode);
        sendCodeButton.setTextBefore("");
        sendCodeButton.setTextAfter("");
        // The countdown lasts 60000 ms, that is 60 seconds, before the button can send again and
        // onFinish re-enables the account field.
        sendCodeButton.setLength(60000L);
        verificationCodeEdit = (EditText) findViewById(R.id.etVerificationCode);

        // Prefills the account passed in by the calling screen. A missing extra gives null, which
        // setText shows as an empty field.
        String account = getIntent().getStringExtra("username");
        userNameEdit.setText(account);
    }

    @Override
    public void onSealResult(int state, String code, Boolean fromTsign)
    {
        showToast("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25,\u8bf7\u91cd\u65b0\u53d1\u9001");
        userNameEdit.setEnabled(true);
        sendCodeButton.resetTimer();
    }

    @Override
    protected void bindListeners()
    {
        titleCheckButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isDoubleClick stops a rapid second tap from submitting the code twice.
                if (isDoubleClick())
                {
                    return;
                }
                String account = userNameEdit.getText().toString().trim();
                // The account is rejected only when it fails both checks. A value that passes
                // isValidText alone, or one for which checkPhoneNumber alone returns "OK", is
                // accepted.
                if (!DialogUtil.isValidText(account) && !"OK".equals(DialogUtil.checkPhoneNumber(account)))
                {
                    showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u6216\u8005\u90ae\u7bb1");
                }
                else if (i.a((CharSequence) verificationCodeEdit.getText().toString()))
                {
                    // Reached when i.a returns true for the untrimmed code text, in which case
                    // nothing is sent to the presenter.
                    showToast("");
                }
                else
                {
                    // The isValidText test that chose submitContract when sending chooses
                    // resetCode here, so each kind of account is verified through the call that
                    // matches how its code was sent.
                    if (DialogUtil.isValidText(account))
                    {
                        presenter.resetCode(account, verificationCodeEdit.getText().toString().trim());
                    }
                    else
                        presenter.checkCode(account, verificationCodeEdit.getText().toString().trim());
                }
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is disabled before any check and set back to enabled only once the
                // account is accepted. An early return or a rejected account leaves it disabled.
                sendCodeButton.setmEnable(false);
                if (isDoubleClick())
                {
                    return;
                }
                String account = userNameEdit.getText().toString().trim();
                if (!DialogUtil.isValidText(account) && !"OK".equals(DialogUtil.checkPhoneNumber(account)))
                {
                    showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u6216\u8005\u90ae\u7bb1");
                }
                else
                {
                    // Restarts the timer that onEmpty turns into the reported duration.
                    startTime = System.currentTimeMillis();
                    sendCodeButton.setmEnable(true);
                    if (DialogUtil.isValidText(account))
                    {
                        presenter.submitContract(account);
                    }
                    else presenter.sendCode(account);
                }
            }
        });

        sendCodeButton.setOnFinishListener(new TimeButton.OnFinishListener()
        {

            @Override
            public void onFinish()
            {
                // When the 60-second countdown ends, the account can be edited again even if no
                // presenter callback has arrived.
                userNameEdit.setEnabled(true);
            }
        });

    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onLoadStart()
    {
        // Locks the account field so it cannot change while a code is outstanding, and shows a tip
        // built around the trimmed account.
        userNameEdit.setEnabled(false);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("\u6211\u4eec\u5df2\u7ecf\u7ed9\u60a8\u7684\u624b\u673a\u53f7\u7801" + userNameEdit.getText().toString().trim()
                + "\u53d1\u9001\u4e86\u4e00\u6761\u9a8c\u8bc1\u77ed\u4fe1");
    }

    @Override
    public void onLoadEnd()
    {
        showToast("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25,\u8bf7\u91cd\u65b0\u53d1\u9001");
        userNameEdit.setEnabled(true);
        sendCodeButton.resetTimer();
    }

    @Override
    public void onRetry()
    {
        // Same locking as onLoadStart, but with a different tip text around the account.
        userNameEdit.setEnabled(false);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("\u6211\u4eec\u5df2\u7ecf\u7ed9\u60a8\u7684\u90ae\u7bb1" + userNameEdit.getText().toString().trim()
                + "\u53d1\u9001\u4e86\u4e00\u5c01\u9a8c\u8bc1\u90ae\u4ef6");
    }


    @Override
    public void onEmpty()
    {
        // Only accounts passing checkPhoneNumber report the analytics event; all others go
        // straight to the next screen.
        if ("OK".equals(DialogUtil.checkPhoneNumber(userNameEdit.getText().toString().trim())))
        {
            long stopTime = System.currentTimeMillis();
            // Gives the elapsed time in whole seconds. For startTime 1000 and stopTime 13500,
            // 12500 / 1000 is 12 by long division and Math.round keeps 12, so the fraction is cut
            // off before rounding ever sees it.
            int duration = Math.round((stopTime - startTime) / 1000L);
            MobclickAgent.onEventValue(this, "check_code_mobile_duration", new HashMap<String, String>(), duration);

        }
        goToSetPasswd();
    }
}

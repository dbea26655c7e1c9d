/*
 * Screen for binding a mobile number or an email address, set up by intent extras read in
 * onCreate: the contact type, whether a new contact is being entered, and whether the binding is
 * added or edited. The send-code button validates the contact, asks bindPresenter to send a code
 * and locks the contact field until the countdown ends or a callback unlocks it. The title check
 * button validates contact and code and passes both to bindPresenter. Results come back through
 * the OrderView callbacks, which update the tip, unlock the inputs or, on success, open
 * MineActivity or clear local state and open LoginActivity.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.ContactType;
import cn.talreno.esign.presenter2.SignPresenter3;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.FilePicker;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.TimeButton;
import cn.talreno.esign.view.mvp.OrderView;

import java.io.File;

import org.json.JSONObject;

/**
 * 申请绑定
 */
public class DoBindActivity extends BaseActivity implements OrderView {

    private TextView tipView;
    private TextView inputLabel;
    private EditText contactInput;
    private TimeButton sendCodeButton;
    private EditText codeInput;
    private SignPresenter3 bindPresenter;
    /**
     * Compared only against "mobile" and "email"; any other value leaves the layout's own texts
     * and gives neither click handler a matching branch.
     */
    private String contactType;
    /**
     * Only chooses the "new" wording for tip and label; false when the extra is absent.
     */
    private boolean isNew;
    /**
     * Only "add" is tested, and with equals called on the literal, so any other value, null
     * included, takes the change-binding path on success.
     */
    private String addOrEdit;

    @Override
    protected void initViews() {
        titleCheckButton.setText("完成");
        tipView = (TextView) findViewById(R.id.tvTip);
        inputLabel = (TextView) findViewById(R.id.tvMobile);
        contactInput = (EditText) findViewById(R.id.etMobile);
        contactInput.requestFocus();
        codeInput = (EditText) findViewById(R.id.etVerificationCode);
        sendCodeButton = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // Sets the labels shown before and after a send, and passes 60 * 1000 = 60000 as the
        // countdown length.
        sendCodeButton.setTextAfter("重新发送").setTextBefore("发送验证码").setLength(60 * 1000L);

        if (contactType.equals("mobile")) {
            titleText.setText("绑定手机号");
            if (isNew) {
                tipView.setText("请输入需要绑定的新手机号");
                inputLabel.setText("新手机号");
            } else {
                tipView.setText("请输入需要绑定的手机号");
                inputLabel.setText("手机号");
            }
            contactInput.setHint("请输入手机号");
            // Only the mobile branch restricts the keyboard to digits; the email branch keeps the
            // layout's input type.
            contactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (contactType.equals("email")) {
            titleText.setText("绑定邮箱");
            if (isNew) {
                tipView.setText("请输入需要绑定的新邮箱");
                inputLabel.setText("新邮箱");
            } else {
                tipView.setText("请输入需要绑定的邮箱");
                inputLabel.setText("邮箱");
            }
            contactInput.setHint("请输入邮箱");
        }
        // The contact starts editable; the send handler locks it once a code is requested.
        contactInput.setEnabled(true);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void bindListeners() {
        // 完成
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped before any validation runs.
                if (isDoubleClick()) {
                    return;
                }
                // Checks run in order and the first failure shows its toast and returns, so the
                // presenter only ever receives a trimmed contact and code that passed every check.
                if (contactType.equals("email")) {
                    if (i.a((CharSequence) contactInput.getText().toString().trim())) {
                        showToast("请填写邮箱");
                        return;
                    }
                    boolean pass = DialogUtil.isValidText(contactInput.getText().toString().trim());
                    if (!pass) {
                        showToast("邮箱格式不正确");
                        return;
                    }
                    if (i.a((CharSequence) codeInput.getText().toString().trim())) {
                        showToast("验证码必填");
                        return;
                    }
                    bindPresenter.uploadFileWithType(contactInput.getText().toString().trim(), codeInput.getText().toString().trim());
                }
                if (contactType.equals("mobile")) {
                    if (i.a((CharSequence) contactInput.getText().toString().trim())) {
                        showToast("请填写手机号");
                        return;
                    }
                    // checkPhoneNumber yields "OK" on success and otherwise a message, which is
                    // shown as the toast unchanged.
                    String check = DialogUtil.checkPhoneNumber(contactInput.getText().toString().trim());
                    if (!"OK".equals(check)) {
                        showToast(check);
                        return;
                    }
                    if (i.a((CharSequence) codeInput.getText().toString().trim())) {
                        showToast("验证码必填");
                        return;
                    }
                    bindPresenter.uploadFileWithPath(contactInput.getText().toString().trim(), codeInput.getText().toString().trim());
                }

            }
        });

        // 发送验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is set disabled at the start of each tap and set enabled again below
                // only once a request has been handed to the presenter.
                sendCodeButton.setmEnable(false);
                if (isDoubleClick()) {
                    return;
                }
                if (contactType.equals("email")) {
                    if (i.a((CharSequence) contactInput.getText().toString().trim())) {
                        showToast("请填写邮箱");
                        return;
                    }
                    boolean pass = DialogUtil.isValidText(contactInput.getText().toString().trim());
                    if (!pass) {
                        showToast("邮箱格式不正确");
                        return;
                    }
                    bindPresenter.uploadFile(contactInput.getText().toString().trim());
                    sendCodeButton.setmEnable(true);
                    // Locking the contact keeps the address fixed after its code has been
                    // requested.
                    contactInput.setEnabled(false);
                }
                if (contactType.equals("mobile")) {
                    if (i.a((CharSequence) contactInput.getText().toString().trim())) {
                        showToast("请填写手机号");
                        return;
                    }
                    String check = DialogUtil.checkPhoneNumber(contactInput.getText().toString().trim());
                    if (!"OK".equals(check)) {
                        showToast(check);
                        return;
                    }
                    bindPresenter.sendCode(contactInput.getText().toString().trim());
                    sendCodeButton.setmEnable(true);
                    contactInput.setEnabled(false);
                }
            }
        });
        // When the countdown ends the contact becomes editable again and the button returns to its
        // initial state.
        sendCodeButton.setOnFinishListener(new TimeButton.OnFinishListener() {
            @Override
            public void onFinish() {
                contactInput.setEnabled(true);
                sendCodeButton.reset();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_bind);
        bindPresenter = new SignPresenter3(this);
        // initViews and both click handlers read contactType and isNew, so these must be set from
        // the intent before those run.
        contactType = getIntent().getStringExtra("email_or_mobile");
        isNew = getIntent().getBooleanExtra("is_new", false);
        addOrEdit = getIntent().getStringExtra("add_or_edit");
    }

    @Override
    public void onOrderUpdate(int cmd, String orderId, Boolean completed) {
        showToast(orderId);
        sendCodeButton.reset();
        contactInput.setEnabled(true);
    }

    @Override
    public void onOrderData(JSONObject obj) {
        // Tip naming the entered number as the target of a verification SMS.
        tipView.setText("我们已经给您的手机号码" + contactInput.getText().toString().trim() + "发送了一条验证短信");
    }

    @Override
    public void onOrderDone(JSONObject obj) {
        // Mobile success: adding returns to MineActivity; changing also returns there unless the
        // account's login type is Mobile, in which case the user is logged out.
        if ("add".equals(addOrEdit)) {
            showToast("成功绑定手机号");
            startActivity(new Intent(DoBindActivity.this, MineActivity.class));
            finish();
            exitAnimation();
        } else {
            if (SignApplication.getInstance().getUserInfo().getLoginType() == ContactType.Mobile) {
                showToast("更换绑定手机号成功,请重新登录");
                // The new number is stored as the last user name before the user info is reset,
                // then the picture directory is cleared and the presenter re-initialised with the
                // application context.
                SignApplication.getInstance().saveLastUserName(contactInput.getText().toString().trim());
                FilePicker.clearDirectory(new File(MediaFiles.getPicDir()));
                bindPresenter.init(getApplicationContext());
                SignApplication.getInstance().resetUserInfo();
                startActivity(new Intent(DoBindActivity.this, LoginActivity.class));
                // finishAffinity finishes this activity and those below it in the task, leaving
                // LoginActivity as the screen shown.
                finishAffinity();
            } else {
                showToast("更换绑定手机号成功");
                startActivity(new Intent(DoBindActivity.this, MineActivity.class));
                finish();
                exitAnimation();
            }
        }
    }

    @Override
    public void onOrderError(JSONObject obj) {
        // Tip naming the entered address as the target of a verification email.
        tipView.setText("我们已经给您的邮箱" + contactInput.getText().toString().trim() + "发送了一封验证邮件");
    }

    @Override
    public void onOrderCancel(JSONObject obj) {
        // Email success, mirroring onOrderDone but testing for the Email login type and using the
        // email wording.
        if ("add".equals(addOrEdit)) {
            showToast("成功绑定邮箱");
            startActivity(new Intent(DoBindActivity.this, MineActivity.class));
            finish();
            exitAnimation();
        } else {
            if (SignApplication.getInstance().getUserInfo().getLoginType() == ContactType.Email) {
                showToast("更换绑定邮箱成功,请重新登录");
                SignApplication.getInstance().saveLastUserName(contactInput.getText().toString().trim());
                FilePicker.clearDirectory(new File(MediaFiles.getPicDir()));
                bindPresenter.init(getApplicationContext());
                SignApplication.getInstance().resetUserInfo();
                startActivity(new Intent(DoBindActivity.this, LoginActivity.class));
                finishAffinity();
            } else {
                showToast("更换绑定邮箱成功");
                startActivity(new Intent(DoBindActivity.this, MineActivity.class));
                finish();
                exitAnimation();
            }
        }
    }

    @Override
    public void onOrderExtra(JSONObject obj) {
        // Picks the presenter call by contact type with the trimmed contact; at most one branch
        // runs.
        if (contactType.equals("email"))
            bindPresenter.downloadFile(contactInput.getText().toString().trim());
        if (contactType.equals("mobile"))
            bindPresenter.previewFile(contactInput.getText().toString().trim());
    }

    @Override
    public void onOrderResult(int cmd, String orderId, Boolean completed) {
        // Example: cmd 1006 with completed true shows the already-registered toast; any other cmd,
        // or completed false, skips it, and in every case button and contact are unlocked.
        if (cmd == 1006 && completed) {
            showToast("手机号已经注册过或绑定过其他账号");
        }
        sendCodeButton.reset();
        contactInput.setEnabled(true);
    }
}

/*
 * Shows the extra text fields of one account section and runs the SMS-code step before identity
 * recognition. onCreate reads the template, account key and need_code flag from the intent.
 * onPostInit builds the rows through buildAccountFields, which also sets accountItem, and only
 * then uses accountItem for the title. After verification succeeds the mobile number is written
 * into the account's children and the same template is passed on to AuthRecognitionStep1Activity.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.template.Template;
import cn.talreno.esign.model.template.TemplateItem;
import cn.talreno.esign.presenter.CheckCodePresenter;
import cn.talreno.esign.view.TimeButton;
import cn.talreno.esign.view.contract.CheckCodeView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class TemplateCheckCodeActivity extends BaseActivity implements CheckCodeView {
    CheckCodePresenter presenter;
    /**
     * Set when the activity object is constructed; onVerifySuccess measures elapsed time from this
     * point.
     */
    long startTime = System.currentTimeMillis();
    TimeButton sendCodeButton;
    TextView mobileInput;
    TextView codeInput;
    private LinearLayout formLayout;
    private LinearLayout codeLayout;
    private ImageView codeImage;
    private TemplateItem accountItem;

    private Template template;
    private String accountKey;

    /**
     * For the item whose key equals accountKey it records accountItem and adds a full divider,
     * then adds a non-editable edit row for each leaf String child other than name, idNo and
     * mobile. If several items matched, accountItem would end up as the last one.
     */
    private void buildAccountFields() {
        if (template.items == null) {
            return;
        }
        TemplateItem item;
        for (int i = 0, j = template.items.size(); i < j; i++) {
            item = (TemplateItem) template.items.get(i);
            if (item.key.equals(accountKey)) {
                accountItem = item;
                formLayout.addView(TemplateAccountActivity.createDivider(this, false));
                if (item.children != null) {
                    for (int k = 0; k < item.children.size(); k++) {
                        TemplateItem child = (TemplateItem) item.children.get(k);
                        if (SignApplication.getInstance().isRealNameVerified()) {
                        }
                        // only the extra text fields besides name, id number and mobile
                        if (child.leaf && !cn.trinea.android.common.a.i.a("name", child.key)
                                && !cn.trinea.android.common.a.i.a("idNo", child.key) && !cn.trinea.android.common.a.i.a("mobile", child.key)
                                && child.type.equals("String")) {
                            formLayout.addView(TemplateAccountActivity.createEditRow(this, child, template, false, "", false));
                            // The check uses the last child index, not the last shown row. With
                            // children [name, extra, mobile], extra sits at k = 1 of 3 and gets an
                            // indented divider although no row follows it.
                            if (k == item.children.size() - 1) {
                                formLayout.addView(TemplateAccountActivity.createDivider(this, false));
                            } else {

                                formLayout.addView(TemplateAccountActivity.createDivider(this, true));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_check_code);
        presenter = new CheckCodePresenter(this);
        template = (Template) getIntent().getSerializableExtra("template");
        // Defaults to true when the extra is missing; false hides the code image and code input in
        // onPostInit.
        needCode = getIntent().getBooleanExtra("need_code", true);
        accountKey = getIntent().getStringExtra("account");
    }

    @Override
    protected void initViews() {

        mobileInput = (TextView) findViewById(R.id.et_mobile);
        codeInput = (TextView) findViewById(R.id.etVerificationCode);
        sendCodeButton = (TimeButton) findViewById(R.id.btSendVerificationCode);
        sendCodeButton.setRetryText("重新发送").setIdleText("发送验证码").setCountdown(60000L);

        formLayout = (LinearLayout) findViewById(R.id.content);
        codeLayout = (LinearLayout) findViewById(R.id.llVerificationCode);
        codeImage = (ImageView) findViewById(R.id.ivVerificationCode);
    }

    @Override
    protected void bindListeners() {
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        rightButton.setOnClickListener(new NextStepClickListener(this));
    }


    @Override
    public void onSendCodeFailed(ApiError error) {
        showToast("验证码发送失败,请重新发送");
        sendCodeButton.reset();
    }

    @Override
    public void onSmsSent(JSONObject result) {
        showToast("我们已经给您的手机号码" + mobileInput.getText().toString() + "发送了一条验证短信");
    }

    @Override
    protected void onPostInit() {
        buildAccountFields();
        // accountItem is only set inside buildAccountFields, so that call must come before this
        // line.
        titleText.setText(accountItem.label + "实名认证");
        if (!needCode) {
            codeImage.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "OK", or the label followed by a suffix for the first leaf child, other than name,
     * idNo and mobile, whose value i.a accepts. Non-leaf children are skipped, and a section with
     * no children passes.
     */
    public String validateRequiredFields() {
        if (accountItem.children == null) {
            return "OK";
        }
        TemplateItem item;
        for (int i = 0; i < accountItem.children.size(); i++) {
            item = (TemplateItem) accountItem.children.get(i);
            if (!item.leaf) {
                continue;
            }
            if (!cn.trinea.android.common.a.i.a("name", item.key)
                    && !cn.trinea.android.common.a.i.a("idNo", item.key) && !cn.trinea.android.common.a.i.a("mobile", item.key) && cn.trinea.android.common.a.i.a((CharSequence) item.value)) {
                return (item.label + "不能为空");
            }
        }
        return "OK";
    }

    @Override
    public void onCheckError(ApiError error) {
        showToast("验证码校验失败,请重新输入");
    }

    @Override
    public void onVerifySuccess() {
        long end = System.currentTimeMillis();
        // Long division drops the milliseconds before rounding, so 61500 ms gives 61 seconds.
        int duration = Math.round((end - startTime) / 1000L);
        MobclickAgent.onEventValue(this, "check_code_mobile_duration", new HashMap<String, String>(), duration);
        goToAuthStep();
    }

    public void goToAuthStep() {
        // The mobile value is written into the account's top-level children before the template
        // goes into the intent, so the next screen gets it both inside the template and as the
        // separate mobile extra.
        TemplateAccountActivity.setValueByKey(accountItem.children, "mobile", mobileInput.getText().toString());
        Intent intent = new Intent(this, AuthRecognitionStep1Activity.class);
        intent.putExtra("entrance", "template");
        intent.putExtra("template", template);
        intent.putExtra("account", accountKey);
        intent.putExtra("mobile", mobileInput.getText().toString());
        startActivity(intent);
    }

    /**
     * Field initializer default; onCreate overwrites it from the need_code extra before onPostInit
     * reads it.
     */
    boolean needCode = true;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "mTemplate.hashCode()" + template.hashCode());
    }
}

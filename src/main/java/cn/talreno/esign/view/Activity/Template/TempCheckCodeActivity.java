/*
 * Collects a signer's mobile number, an SMS code unless the need_code extra is false, and the
 * extra text fields of the template group whose key equals the account extra. It then opens
 * TempAuthActivity with the template, account and mobile. The send button validates the number and
 * asks AccountPresenter for a code, and onShareData and onShareRevoke report whether that request
 * succeeded. Confirm checks the number and the group's fields and then logs in with the code.
 * onShareDone records the time since the last code request and moves on.
 */
package cn.talreno.esign.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.presenter.user.AccountPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.TimeButton;
import cn.talreno.esign.view.mvp.ShareView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class TempCheckCodeActivity extends BaseActivity implements ShareView {


	private TextView phoneText;
	private TextView codeText;
	private TimeButton sendCodeButton;
	AccountPresenter codePresenter;
	private ContractTemplate template;
	private LinearLayout contentLayout;
	private FormField selectedGroup;
	private String account;
	private LinearLayout codeLayout;
	private ImageView codeImage;

	/**
	 * Reset on each code request; onShareDone measures the analytics duration from it.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Taken from the need_code extra; when false, the code row is hidden and confirm skips the
	 * login call.
	 */
	private boolean needCode=true;

	/**
	 * Finds the template group whose key equals account and keeps it in selectedGroup, taking the
	 * last match if several exist. It then adds a divider and one edit row per String leaf child
	 * that passes the i.a checks against name, idNo and mobile. The divider after a row is created
	 * with false for the last child and true otherwise.
	 */
	private void addAccountFields() {


		//        用户个人信息
		if (template.fields != null) {
			int groupCount = template.fields.size();
			for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
				FormField group = template.fields.get(groupIndex);
				if (group.key.equals(account)) {
					selectedGroup = group;
//                    签约方信息
					contentLayout.addView(TempAccountActivity.createDivider(this, false));
					if (group.children != null) {
//                      组装所有的属性输入
						for (int j2 = 0; j2 < group.children.size(); j2++) {
							FormField field = group.children.get(j2);
							if (SignApplication.getInstance().isTestMode()) {
							}
							if (field.isLeaf && !i.a("name", field.key) && !i.a("idNo", field.key) && !i.a("mobile", field.key)
									&& field.type.equals("String")) {
								contentLayout.addView(TempAccountActivity.createEditRow(this, field, template, false, "", false));
								if (j2 == group.children.size() - 1) {
									contentLayout.addView(TempAccountActivity.createDivider(this, false));
								} else {
									contentLayout.addView(TempAccountActivity.createDivider(this, true));
								}
							}

						}
					}
				}
			}
		}

	}


	@Override
	protected void initViews() {
		phoneText = (TextView) findViewById(R.id.et_mobile);
		codeText = (TextView) findViewById(R.id.etVerificationCode);
		sendCodeButton = (TimeButton) findViewById(R.id.btSendVerificationCode);
		// The countdown lasts 60000 ms, that is 60 seconds, before resending is offered.
		sendCodeButton.setAfterText("重新发送").setBeforeText("发送验证码").setDuration(60000L);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		codeLayout = (LinearLayout) findViewById(R.id.llVerificationCode);
		codeImage = (ImageView) findViewById(R.id.ivVerificationCode);
	}

	@Override
	public void onShareDocument(ApiResult result) {

	}

	@Override
	public void onShareData(JSONObject object) {
		showMessage("我们已经给您的手机号码" + phoneText.getText().toString() + "发送了一条验证短信");
	}

	@Override
	protected void bindListeners() {
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCodeButton.setmEnable(false);
				if (isDoubleClick()) {
					return;
				}
				if (!"OK".equals(DialogUtil.checkPhoneNumber(phoneText.getText().toString()))) {
					showMessage("请输入正确的手机号");
				} else {
					// startTime restarts here so the recorded duration runs from the latest
					// request.
					startTime = System.currentTimeMillis();
					sendCodeButton.setmEnable(true);
					codePresenter.requestVerification(phoneText.getText().toString());
					codeText.setFocusable(true);
					codeText.requestFocus();
				}
			}
		});
		titleCheckButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDoubleClick()) {
					return;
				}
				if (!"OK".equals(DialogUtil.checkPhoneNumber(phoneText.getText().toString()))) {
					showMessage("请输入正确的手机号");
					return;
				}
				// Checks run in the order phone number, group fields, then code, and the first
				// failure shows its message and stops.
				String message = validateFields();
				if (!"OK".equals(message)) {
					showMessage(message);
					return;
				}

				if(needCode){
                    if (i.a((CharSequence) codeText.getText().toString())) {
                        showMessage("请输入验证码");
                    } else {
                        codePresenter.loginAccount(phoneText.getText().toString(), codeText.getText().toString());
                    }
                }else{
                    // Without a code step, the login call is skipped and the flow goes straight
                    // on.
                    goToAuth();
                }
			}
		});

	}

	@Override
	public void onShareRevoke(ApiResult result) {
		showMessage("验证码发送失败,请重新发送");
		// Resets the countdown so another code can be requested at once.
		sendCodeButton.reset();
	}

	@Override
	protected void initData() {
		// addAccountFields must run first: the title reads selectedGroup, which stays null if no
		// group key matches account.
		addAccountFields();
		titleText.setText(selectedGroup.alt+"实名认证");
		if(!needCode){
			codeImage.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns "OK" or the message for the first failing child. Leaf children that pass the i.a
	 * checks against name, idNo and mobile fail when i.a accepts their value, giving the field's
	 * alt plus the empty-value suffix. A child that passes i.a against email and whose value
	 * DialogUtil.isValidText rejects gives alt plus the format suffix.
	 */
	public String validateFields() {
		String result = "OK";
//        校验除姓名、证件号码、手机号以外的必填项
		if (selectedGroup.children != null) {
			for (int j = 0; j < selectedGroup.children.size(); j++) {
				FormField field = selectedGroup.children.get(j);
				if (!i.a("name", field.key) && !i.a("idNo", field.key) && !i.a("mobile", field.key)) {
					if (field.isLeaf) {
						if (i.a((CharSequence) field.value)) {
							result = field.alt + "不能为空";
							break;
						}
						if (i.a(field.key, "email")) {
							if (!DialogUtil.isValidText(field.value)) {
								result = field.alt + "格式不正确";
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onShareDone() {
		// The subtraction and division are done on longs, so elapsed time is cut to whole seconds
		// before rounding; 61999 ms gives 61.
		int costSecond = Math.round((System.currentTimeMillis() - startTime) / 1000);
		MobclickAgent.onEventValue(this, "check_code_mobile_duration", (HashMap<String, String>) new HashMap(), costSecond);
		goToAuth();
	}

	public void goToAuth() {
		// This screen is not finished here, so it stays beneath the auth screen.
		Intent intent = new Intent(this, TempAuthActivity.class);
		intent.putExtra("template", template);
		intent.putExtra("account", account);
		intent.putExtra("mobile", phoneText.getText().toString());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_check_code);
		codePresenter = new AccountPresenter(this);
		template = (ContractTemplate)getIntent().getSerializableExtra("template");
		// need_code defaults to true when the extra is absent.
		needCode = getIntent().getBooleanExtra("need_code",true);
        account = getIntent().getStringExtra("account");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent delivered to this instance ends it with RESULT_OK and returns that new
		// intent as the result data.
		super.onNewIntent(intent);
		getIntent().putExtra("template", template);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs the template's hash code; template must have been set by onCreate.
		Log.d(tag, "mTemplate.hashCode()" + template.hashCode());
	}
}

package cn.talreno.esign.view.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.view.TimeButton;

public class EntCheckCodeDialog extends BaseDialog {
	private EditText mobileEdit;
	private TextView codeText;
	private TimeButton sendCodeButton;
	private Button confirmButton;
	private EntCheckCodeListener listener;

	public EntCheckCodeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_ent_check_code);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		try {
			this.listener = (EntCheckCodeListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement EntCheckCodeDialogListener");
		}

		bindViews();
		bindListeners();
		setupInput();
	}

	protected void bindViews() {
		mobileEdit = (EditText) findViewById(R.id.et_mobile);

		codeText = (TextView) findViewById(R.id.etVerificationCode);

		sendCodeButton = (TimeButton)findViewById(R.id.btSendVerificationCode);
		sendCodeButton.setTextAfter("").setTextBefore("").setDuration(60 * 1000L);

		confirmButton = (Button) findViewById(R.id.btConfirm);
	}
	
	public void setMobile(String mobile) {
		mobileEdit.setText(mobile);
	}
	
	public void setConfirmEnabled(boolean enable) {
		confirmButton.setEnabled(enable);
	}

	protected void bindListeners() {
		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCodeButton.setmEnable(false);
				// 先禁用再重新启用
				sendCodeButton.setmEnable(true);
				
				listener.onSendCodeRequested();
				
				codeText.setFocusable(true);
				codeText.requestFocus();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cn.trinea.android.common.a.i.a((CharSequence) codeText.getText().toString())) {
					SignApplication.getInstance().showToast("");
					return;
				}
				
				confirmButton.setEnabled(false);
				listener.onCodeSubmitted(codeText.getText().toString());
			}
		});
	}
	
	protected void setupInput() {
		mobileEdit.setInputType(InputType.TYPE_NULL);
	}

	public interface EntCheckCodeListener {
		void onSendCodeRequested();

		void onCodeSubmitted(String value);
	}
}

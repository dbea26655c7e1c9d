package cn.talreno.esign.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talreno.enums.PayType;
import cn.talreno.esign.R;

public class PayMethodDialog extends Dialog implements View.OnClickListener {

	private RadioGroup payGroup;
	private RadioButton signerPayRadio, eachRadio;
	private Button confirmButton;
	private PayMethodListener listener;
	private TextView signerPayHint, eachHint;

	public PayMethodDialog(Context context) {
		super(context, R.style.ShareDialog);

		setContentView(R.layout.dialog_pay_method);

		bindViews();
		bindListeners();
		initData();
	}

	private void bindViews() {
		payGroup = (RadioGroup) findViewById(R.id.group);
		signerPayRadio = (RadioButton) findViewById(R.id.rb_signer_pay);
		signerPayHint = (TextView)findViewById(R.id.tv_tip1);
		eachRadio = (RadioButton) findViewById(R.id.rb_each);
		eachHint = (TextView)findViewById(R.id.tv_tip2);
		confirmButton = (Button) findViewById(R.id.btn_confrim);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		signerPayHint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				signerPayRadio.setChecked(true);				
			}
		});
		eachHint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				eachRadio.setChecked(true);				
			}
		});
	}

	private void initData() {
	}
	
	public void showFeeHint(int leftSignCount, boolean canDeduce) {
		signerPayHint.setText("(待文件完成签署后,将从您的账户中扣除" + leftSignCount + "");
		if (canDeduce) {
			eachHint.setText("(此次签署将从您的账户中扣除1次签署次数)");
		} else {
			eachHint.setText("(此次签署将不会从您的账户中扣除签署次数)");
		}
	}

	public void setListener(final PayMethodListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if (payGroup.getCheckedRadioButtonId() == R.id.rb_signer_pay) {
			if (listener != null) {
				listener.onPayTypeSelected(PayType.SignerPay);
			}
		} else {
			if (listener != null) {
				listener.onPayTypeSelected(PayType.Each);
			}
		}
	}

	public interface PayMethodListener {
		public void onPayTypeSelected(PayType payType);
	}
}

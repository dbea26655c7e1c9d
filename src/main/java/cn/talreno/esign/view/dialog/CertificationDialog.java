package cn.talreno.esign.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.talreno.esign.R;

public class CertificationDialog extends BaseDialog {

	public View faceOption, bankOption, idCardOption;
	private Button retryButton, cancelButton;
	
	CertificationListener listener;

	public CertificationDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_select_certification);

		bindViews();
		bindListeners();
		initData();

		try {
			this.listener = (CertificationListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ "must implement "
					+ CertificationListener.class.getCanonicalName());
		}
	}

	private void bindViews() {
		faceOption = findViewById(R.id.tv_face);
		bankOption = findViewById(R.id.tv_bank);
		idCardOption = findViewById(R.id.tv_idcard);
		retryButton = (Button)findViewById(R.id.btn_retry);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
	}

	private void bindListeners() {
		faceOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onFaceSelected();
				CertificationDialog.this.dismiss();
			}
		});
		bankOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onBankSelected();
				CertificationDialog.this.dismiss();
			}
		});
		idCardOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onIdCardSelected();
				CertificationDialog.this.dismiss();
			}
		});
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRetry();
				CertificationDialog.this.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCancel();
				CertificationDialog.this.dismiss();
			}
		});
	}

	private void initData() {
	}

	@Override
	public void onBackPressed() {
		return;
	}

	public interface CertificationListener {
		public void onFaceSelected();
		public void onBankSelected();
		public void onIdCardSelected();
		public void onRetry();
		public void onCancel();
	}
}

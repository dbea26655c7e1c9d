package cn.talreno.esign.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.esign.R;

public class DocDownTipDialog extends BaseDialog {
	
	private LinearLayout emailLayout;
	private TextView emailText, webUrlText, nameText, addressText, postcodeText;
	private Button confirmButton;
	private DocDownTipListener listener;

	public DocDownTipDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_doc_down_tip);

		bindViews();
		bindListeners();
		setupDefaults();

		try {
			this.listener = (DocDownTipListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + "must implement DocDownTipDialogListener");
		}
	}

	private void bindViews() {
		emailLayout = (LinearLayout) findViewById(R.id.ll_email);
		emailText = (TextView) findViewById(R.id.tv_email);
		webUrlText = (TextView) findViewById(R.id.tv_web_url);
		nameText = (TextView) findViewById(R.id.tv_name);
		addressText = (TextView) findViewById(R.id.tv_address);
		postcodeText = (TextView) findViewById(R.id.tv_postcode);
		confirmButton = (Button) findViewById(R.id.btConfirm);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				if (listener != null) { listener.onConfirm(); }
			}
		});
	}
	
	private void setupDefaults() {
	}
	
	public void setEmail(String email) {
		emailText.setText(email);
	}
	
	public void setWebUrl(String webUrl) {
		webUrlText.setText(webUrl);
	}

	@Override
	public void onBackPressed() {
		return;
	}

	public interface DocDownTipListener {
		public void onConfirm();
	}
}

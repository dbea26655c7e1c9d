package cn.talreno.esign.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.MineActivity;

public class AuthHintDialog extends Dialog implements View.OnClickListener {

	private Context context;
	
	private final TextView topText;
	private final TextView step3Text;
	private final Button knowButton;
	
	public AuthHintDialog(Context context, String accountNo) {
		super(context, R.style.ShareDialog);
		
		this.context = context;
		
		setContentView(R.layout.dialog_auth);

		topText = (TextView) findViewById(R.id.tvTop);
		step3Text = (TextView) findViewById(R.id.tvStep3);
		knowButton = (Button) findViewById(R.id.btIKnow);
		
		topText.setText("您已提交认证申请,墨印会在1-2天内给您尾号"
				+ (cn.trinea.android.common.a.i.a((CharSequence) accountNo) ? accountNo : accountNo.substring(accountNo.length() - 4, accountNo.length()))
				+ "的银行卡汇入一笔小于1元的款项");

		step3Text.setText("登录墨印-进入\"我的\"界面-点击\"打款验证\"按钮进行打款金额校验");
		
		knowButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MineActivity.class);
		context.startActivity(intent);

		((Activity) context).finish();
		((BaseActivity)context).exitAnimation();
	}
}

package cn.talreno.esign.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import cn.talreno.esign.R;

abstract public class BaseDialog extends Dialog {

	private boolean busy = false;
	private Context context;
	
	public BaseDialog (Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}

package cn.talreno.esign.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talreno.esign.R;

public class SignMgrPopup extends PopupWindow {

	private View contentView;
	private SignMgrListener listener;
	private TextView remarkText;
	private final TextView option1Text, cancelText;
	private Integer mode = 1, defaultSignId = 0, signId = 0; 
	
	public interface SignMgrListener {
		public void onDelete(Integer signId);
		public void onSetDefault(Integer defaultSignId, Integer signId);
		public void onCancel();
	}
	
	public SignMgrPopup(Activity context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_sign_mgr, null);

		remarkText = (TextView)contentView.findViewById(R.id.tv_remark);
		option1Text = (TextView) contentView.findViewById(R.id.btn_option1);
		cancelText = (TextView) contentView.findViewById(R.id.btn_cancel);
		
		option1Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (mode == 1) {
						listener.onSetDefault(defaultSignId, signId);
						dismiss();
					} else if (mode == 0) {
						listener.onDelete(signId);
						dismiss();
					}
				}
			}
		});
		
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
					dismiss();
				}
			}
		});
		
		initPopup();
	}

	private void initPopup() {
		this.setContentView(contentView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int mHeight = contentView.findViewById(
						R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < mHeight) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
	public void setListener(SignMgrListener listener) {
		this.listener = listener;
	}
	
	public void showDeleteConfirm(Integer signId) {
		this.mode = 0;
		this.signId = signId;
		remarkText.setText("此签名将从您的\"签名库\"中删除");
		option1Text.setText("");
		cancelText.setText("");
	}
	
	public void showSetDefaultConfirm(Integer defaultSignId, Integer signId) {
		this.defaultSignId = defaultSignId;
		this.signId = signId;
		this.mode = 1;
		remarkText.setText("此签名将作为您的签署默认签名");
		option1Text.setText("设为默认签名");
		cancelText.setText("");
	}
}

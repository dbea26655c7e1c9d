package cn.talreno.esign.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.talreno.esign.R;

public class CertificationPopup extends PopupWindow {

	private final View contentView;
	private final View bankOption, idCardOption, cancelButton;
	
	private CertificationPopupListener listener;

	public CertificationPopup(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_select_certification, null);

		bankOption = contentView.findViewById(R.id.tv_bank);
		idCardOption = contentView.findViewById(R.id.tv_idcard);
		cancelButton = contentView.findViewById(R.id.btn_cancel);

		try {
			this.listener = (CertificationPopupListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ "must implement "
					+ CertificationPopupListener.class.getCanonicalName());
		}

		bankOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onBankSelected();
			}
		});
		idCardOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onIdCardSelected();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CertificationPopup.this.dismiss();
			}
		});
		
		initPopup();
	}

	/**
	 * 初始化PopupWindow的一些参数
	 */
	private void initPopup() {
		this.setContentView(contentView);
		// 设置 PopupWindow 尺寸
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置 PopupWindow 可获取焦点
		this.setFocusable(true);

		// 设置 PopupWindow 动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置 PopupWindow 背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 事件监听 - 空白处点击关闭 popup
		contentView.setOnTouchListener(new View.OnTouchListener() {
			// If touch outside popup, popup dismiss
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int mHeight = contentView.findViewById(R.id.pop_layout)
						.getTop();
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

	public interface CertificationPopupListener {
		public void onBankSelected();
		public void onIdCardSelected();
	}
}

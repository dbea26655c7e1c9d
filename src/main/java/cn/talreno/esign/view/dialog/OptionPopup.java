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

public class OptionPopup extends PopupWindow {

	private View contentView;
	public TextView option1Text, option2Text, option3Text;
	
	public OptionPopup(Activity context, View.OnClickListener listener, String o1, String o2, String o3) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_select_option, null);

		option1Text = (TextView) contentView.findViewById(R.id.btn_option1);

		option2Text = (TextView) contentView.findViewById(R.id.btn_option2);

		option3Text = (TextView) contentView.findViewById(R.id.btn_option3);
		
		if (!cn.trinea.android.common.a.i.a((CharSequence)o1)) { 
			option1Text.setText(o1); 
		}
		if (!cn.trinea.android.common.a.i.a((CharSequence)o2)) {
			option2Text.setText(o2); 
		}
		if (!cn.trinea.android.common.a.i.a((CharSequence)o3)) {
			option3Text.setText(o3); 
		}
		
		option1Text.setOnClickListener(listener);
		option2Text.setOnClickListener(listener);
		option3Text.setOnClickListener(listener);

		// 设置 PopupWindow 尺寸
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int mHeight = contentView.findViewById(R.id.pop_layout).getTop();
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
}

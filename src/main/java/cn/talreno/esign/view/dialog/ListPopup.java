package cn.talreno.esign.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.talreno.esign.R;

public class ListPopup extends PopupWindow {

	private ListPopupListener listener;
	private View contentView;
	private String[] items;
	private ListView listView;

	public ListPopup(Activity context, String[] items) {
		super(context);
		this.items = items;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_list_view, null);

		listView = (ListView) contentView.findViewById(R.id.lvQuestion);
		listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, this.items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemSelected(ListPopup.this.items[position]);
				}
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
	
	public void setListener(final ListPopupListener listener){
		this.listener = listener; 
	}
	
	public interface ListPopupListener
	{
		public void onItemSelected(String item);
	}
}

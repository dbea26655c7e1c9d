/*
 * Makes a list show exactly one placeholder row. items holds a single entry, so getCount returns
 * 1, and getView inflates the empty layout for that row. getItem goes through getItemText, which
 * returns null, and every id is 0.
 */
package cn.talreno.esign.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.talreno.esign.R;

/**
 * 空数据占位
 */
public class EmptyAdapter extends BaseAdapter {

	private final LayoutInflater mLayoutInflater;
	private String[] items;

	public EmptyAdapter(Context context){
		items = new String[]{""};
		mLayoutInflater = LayoutInflater.from(context);
	}


	public String getItemText(int num){
		return null;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			// There is only one view type, so a recycled view is returned unchanged.
			convertView = mLayoutInflater.inflate(R.layout.listview_empty,parent,false);
		}
		return convertView;
	}
}

package cn.talreno.esign.util.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器：项数、第index项的视图、列表之外（非循环滚轮的两端）的空白视图。
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);
}

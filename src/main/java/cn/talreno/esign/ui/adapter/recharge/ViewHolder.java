/*
 * Caches the child views of one recharge row. RechargeAdapter stores it as the row's tag, so a
 * recycled row is rebound without repeating the findViewById calls.
 */
package cn.talreno.esign.ui.adapter.recharge;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
    public RelativeLayout rlMain;
    public ImageView ivIcon;
    public TextView tvName;
    public ImageView ivCheck;
    public ImageView ivLine;
}

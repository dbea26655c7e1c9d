/*
 * Data for one payment row: display name, channel, icon resource and a selection flag that
 * RechargeAdapter changes on click.
 */
package cn.talreno.esign.ui.adapter.recharge;

import cn.talreno.esign.enums.PayChannel;

public class RechargeItem {
    public String name;
    public PayChannel payType;
    public int iconRes;
    public boolean selected;

}

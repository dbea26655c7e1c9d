/*
 * Holds a field's pending value next to its filled value. setValue stores the filled value and
 * empties the pending one. hasPendingValue reports the negated result of i.a on the pending value.
 */
package cn.talreno.esign.util.pending;

import cn.trinea.android.common.a.i;

/**
 * 填充字段数据,pendingValue: 待填充值, value 已填充值
 */
public class ValueSlot {
    private String pendingValue;
    private String value;

    public ValueSlot(String pendingValue, String value) {
        this.pendingValue = pendingValue;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
        this.pendingValue = "";
    }

    public boolean hasPendingValue() {
        return !i.a((CharSequence) pendingValue);
    }

    public String getPendingValue() {
        return pendingValue;
    }

    public String getValue() {
        return value;
    }
}

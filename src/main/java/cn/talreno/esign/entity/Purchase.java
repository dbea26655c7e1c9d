/*
 * Holds one purchase read from a JSON object and parallels Order. Its menu is a Plan, state
 * becomes a ValidState enum, invoicing is a boolean isInvoiced, there is no deadline and
 * totalSignNum is a long. PurchaseResponse and PurchaseListResponse build it from their "data"
 * entries.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

import cn.talreno.enums.type.ValidState;

public class Purchase implements Serializable {

    public String orderId;
    public long createTime;
    public long updateTime;
    public String id;       //记录id
    public long totalSignNum;//总签署次数
    public double price;          //套餐价格
    public int used;
    public long duration;     //周期长度
    public boolean isPayed;             //是否已支付
    public boolean isInvoiced;              //是否已开发票
    public long validTime;                    //套餐有效时间
    public ValidState state;
    public Plan menu;
    public Account account;

    public Purchase(JSONObject json) {

        orderId = cn.trinea.android.common.a.c.a(json, "orderId", "");
        createTime = cn.trinea.android.common.a.c.a(json, "createTime", 1L);
        updateTime = cn.trinea.android.common.a.c.a(json, "updateTime", 1L);
        id = cn.trinea.android.common.a.c.a(json, "id", "");
        // totalSignNum is a long here but an int in Order and Plan.
        totalSignNum = cn.trinea.android.common.a.c.a(json, "totalSignNum", 0L);
        price = cn.trinea.android.common.a.c.a(json, "price", Double.valueOf(0));
        used = cn.trinea.android.common.a.c.a(json, "used", Integer.valueOf(0));
        duration = cn.trinea.android.common.a.c.a(json, "duration", 1L);
        isPayed = cn.trinea.android.common.a.c.a(json, "isPayed", Boolean.valueOf(false));
        isInvoiced = cn.trinea.android.common.a.c.a(json, "isInvoiced", Boolean.valueOf(false));
        validTime = cn.trinea.android.common.a.c.a(json, "validTime", 1L);
        // state goes through ValidState.fromCode instead of staying an int as in Order.
        state = ValidState.fromCode(cn.trinea.android.common.a.c.a(json, "state", Integer.valueOf(0)));
        // menu and account are always new objects, so neither field is null after construction.
        menu = new Plan(cn.trinea.android.common.a.c.a(json, "menu", (JSONObject) null));
        account = new Account(cn.trinea.android.common.a.c.a(json, "account", (JSONObject) null));

        return;
    }
}

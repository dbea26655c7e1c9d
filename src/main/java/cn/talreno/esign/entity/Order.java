/*
 * Holds one order read from a JSON object: sign counts, price, payment and invoice values, timing
 * values, and the linked Menu and Account. Scalar fields are set by the same call with a key and a
 * typed literal. The two nested objects are then built from the entries under "menu" and
 * "account". MenuConsumeRecord builds an Order, so that chain reaches a Menu and an Account.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Order implements Serializable {

    public long createTime;
    public long updateTime;
    public String id;        //用户套餐关系id
    public String orderId;   //交易订单编号
    public int totalSignNum; //总签署次数
    public double price;           //套餐价格
    public long validTime;                   //套餐有效时间
    public int used;
    public long duration;    //周期长度
    public boolean isPayed;                   //是否已支付
    public int invoiceState;                 //是否已开发票
    public int state;
    public long deadline;
    public Menu menu;
    public Account account;

    public Order(JSONObject jsonObject) {

        createTime = cn.trinea.android.common.a.c.a(jsonObject, "createTime", 1L);
        updateTime = cn.trinea.android.common.a.c.a(jsonObject, "updateTime", 1L);
        id = cn.trinea.android.common.a.c.a(jsonObject, "id", "");
        orderId = cn.trinea.android.common.a.c.a(jsonObject, "orderId", "");
        // totalSignNum and used are read independently, and nothing here checks that used stays
        // within totalSignNum.
        totalSignNum = cn.trinea.android.common.a.c.a(jsonObject, "totalSignNum", Integer.valueOf(0));
        price = cn.trinea.android.common.a.c.a(jsonObject, "price", Double.valueOf(0));
        validTime = cn.trinea.android.common.a.c.a(jsonObject, "validTime", 1L);
        used = cn.trinea.android.common.a.c.a(jsonObject, "used", Integer.valueOf(0));
        duration = cn.trinea.android.common.a.c.a(jsonObject, "duration", 1L);
        isPayed = cn.trinea.android.common.a.c.a(jsonObject, "isPayed", Boolean.valueOf(false));
        // invoiceState stays a raw int. Purchase keeps a boolean isInvoiced in its place.
        invoiceState = cn.trinea.android.common.a.c.a(jsonObject, "invoiceState", Integer.valueOf(0));
        state = cn.trinea.android.common.a.c.a(jsonObject, "state", Integer.valueOf(0));
        deadline = cn.trinea.android.common.a.c.a(jsonObject, "deadline", 1L);
        // menu and account are always new objects, so neither is null once this constructor
        // returns normally.
        menu = new Menu(cn.trinea.android.common.a.c.a(jsonObject, "menu", (JSONObject) null));
        account = new Account(cn.trinea.android.common.a.c.a(jsonObject, "account", (JSONObject) null));

       return;
    }
}

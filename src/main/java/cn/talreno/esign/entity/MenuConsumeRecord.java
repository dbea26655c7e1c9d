/*
 * Holds one consumption record read from a JSON object: its times, its id, a count num and the
 * Order it refers to.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MenuConsumeRecord implements Serializable {

    public long createTime;
    public long updateTime;
    public String id;        //记录id
    public int num;
    public Order accountMenu;
    public MenuConsumeRecord(JSONObject jsonObject) {

        createTime = cn.trinea.android.common.a.c.a(jsonObject, "createTime", 1L);
        updateTime = cn.trinea.android.common.a.c.a(jsonObject, "updateTime", 1L);
        id = cn.trinea.android.common.a.c.a(jsonObject, "id", "");
        num = cn.trinea.android.common.a.c.a(jsonObject, "num", Integer.valueOf(0));
        // accountMenu is always a new Order built from what the call returns for "accountMenu", so
        // the field is never null.
        accountMenu = new Order(cn.trinea.android.common.a.c.a(jsonObject, "accountMenu", (JSONObject) null));

        return;
    }
}

/*
 * Wraps the Quota built from the "sumInfo" entry. That Quota is always constructed, so the field
 * is never null.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SumInfo implements Serializable {
    public Quota sumInfo;
    public SumInfo(JSONObject jsonObject) {
        sumInfo= new Quota(cn.trinea.android.common.a.c.a(jsonObject, "sumInfo", (JSONObject) null));
        return;
    }
}

/*
 * Holds two long counts, total and remain, read from a JSON object. SumInfo builds one from its
 * "sumInfo" entry.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Quota implements Serializable {
    public long total;
    public long remain;

    public Quota(JSONObject jsonObject) {
        total= cn.trinea.android.common.a.c.a(jsonObject, "total", Long.valueOf(0));
        remain= cn.trinea.android.common.a.c.a(jsonObject, "remain", Long.valueOf(0));


        return;
    }
}

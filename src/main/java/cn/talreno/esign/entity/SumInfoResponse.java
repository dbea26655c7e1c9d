/*
 * Hands the JSON to ApiResult, then builds data so that data.sumInfo holds the counts read from
 * the nested data and sumInfo entries.
 */
package cn.talreno.esign.entity;

import cn.talreno.esign.model.ApiResult;

import java.io.Serializable;

import org.json.JSONObject;

public class SumInfoResponse extends ApiResult implements Serializable {

    public SumInfo data;
    public SumInfoResponse(JSONObject json) {
        super(json);
        data = new SumInfo(cn.trinea.android.common.a.c.a(json, "data", (JSONObject) null));
        return;
    }

}

/*
 * Hands the JSON to ApiResult, then always builds data as a Purchase from the "data" entry, so
 * data is never null.
 */
package cn.talreno.esign.entity;

import cn.talreno.esign.model.ApiResult;

import java.io.Serializable;

import org.json.JSONObject;

public class PurchaseResponse extends ApiResult implements Serializable {

    public Purchase data;

    public PurchaseResponse(JSONObject json) {
        super(json);
        data = new Purchase(cn.trinea.android.common.a.c.a(json, "data", (JSONObject) null));

        return;
    }

}

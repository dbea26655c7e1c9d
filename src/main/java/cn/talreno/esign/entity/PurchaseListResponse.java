/*
 * Hands the JSON to ApiResult, then reads a total and turns each object in the "data" array into a
 * Purchase.
 */
package cn.talreno.esign.entity;

import cn.talreno.esign.model.ApiResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListResponse extends ApiResult implements Serializable {

    public int total;
    public List<Purchase> records;

    public PurchaseListResponse(JSONObject json) {
        super(json);
        // total comes from its own key and is not checked against the array, so it can differ from
        // records.size().
        total = cn.trinea.android.common.a.c.a(json, "total", Integer.valueOf(0));
        // records is created before the null check, so it is empty rather than null when no array
        // is present.
        records = new ArrayList();
        JSONArray dataarray = cn.trinea.android.common.a.c.a(json, "data", (JSONArray)null);
        if(dataarray == null)
            return;

        for(int i=0;i<dataarray.length();i++) {
            try {
                // A failing element is printed and skipped. Array order is kept, since this list
                // is not sorted.
                records.add(new Purchase(dataarray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return;
    }

}

/*
 * Hands the JSON to ApiResult, then turns each object in the "data" array into a Menu and sorts
 * the list by ascending price.
 */
package cn.talreno.esign.entity;

import cn.talreno.esign.model.ApiResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListResponse extends ApiResult implements Serializable {

    public List<Menu> menus = new ArrayList();

    public MenuListResponse(JSONObject json) {
        super(json);
        JSONArray dataarray = cn.trinea.android.common.a.c.a(json, "data", (JSONArray)null);
        // Without an array, menus stays the empty list set at its declaration.
        if(dataarray == null)
            return;

        for(int i=0;i<dataarray.length();i++) {
            // An element that fails with JSONException is printed and skipped, and the rest are
            // still added.
            try {
                menus.add(new Menu(dataarray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Prices 30, 10, 20 end up as 10, 20, 30.
        Collections.sort(menus);

        return;
    }

}

/*
 * A failed server answer (errCode, msg, errShow) as the older screens' callbacks receive it.
 */
package cn.talreno.esign.model;

import org.json.JSONObject;

public class ApiError {
    public int code;
    public String message;
    public boolean shouldShow;

    public ApiError(JSONObject json) {
        this.code = json == null ? -1 : json.optInt("errCode", -1);
        this.message = json == null ? "" : json.optString("msg", "");
        this.shouldShow = json != null && json.optBoolean("errShow", false);
    }
}

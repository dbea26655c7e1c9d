/*
 * A server answer as the presenters and screens read it: errCode 0 is success, msg the text to
 * show, errShow whether the screen should show it. The list and detail answers extend it and read
 * their own fields from the same JSON.
 */
package cn.talreno.esign.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiResult implements Serializable {
    public boolean success;
    public int errorCode;
    public String message;
    public boolean showError;
    private final String raw;

    public ApiResult(JSONObject json) {
        this.errorCode = json == null ? -1 : json.optInt("errCode", -1);
        this.success = this.errorCode == 0;
        this.message = json == null ? "" : json.optString("msg", "");
        this.showError = json != null && json.optBoolean("errShow", false);
        this.raw = json == null ? "" : json.toString();
    }

    @Override
    public String toString() {
        return raw;
    }
}

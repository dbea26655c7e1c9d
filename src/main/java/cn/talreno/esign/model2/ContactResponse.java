/*
 * Wraps a contact API response: the base ApiResult handles the JSON first, then its "data" object
 * is passed to ContactInfo.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public class ContactResponse extends ApiResult {
    public ContactInfo contact;

    public ContactResponse(JSONObject respJson) {
        super(respJson);
        this.contact = new ContactInfo(c.a(respJson, "data", (JSONObject) null));
    }
}

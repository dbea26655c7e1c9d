/*
 * Wraps an account API response: once the base ApiResult has handled the JSON, its "data" object
 * is passed to EnterpriseAccount to build the account.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public class AccountResponse extends ApiResult {
    public EnterpriseAccount account;

    public AccountResponse(JSONObject respJson) {
        super(respJson);
        this.account = new EnterpriseAccount(c.a(respJson, "data", (JSONObject) null));
    }
}

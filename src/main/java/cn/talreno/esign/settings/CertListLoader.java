/*
 * Asks ApiClient.requestList for a list with the arguments 0, 10 and AccountFilter.standrad. On
 * success, the response goes through PageInfo.fromJson and the result is passed to
 * PageInfo.handleTemplates; the failure callback does nothing.
 */
package cn.talreno.esign.settings;

import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.account.level.AccountFilter;

import org.json.JSONObject;

public class CertListLoader {
    public static void load() {
        new CertListLoader().requestCerts();
    }

    public void requestCerts() {
        ApiClient.requestList(0, 10, AccountFilter.standrad, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject respJson) {
                PageInfo.handleTemplates(PageInfo.fromJson(respJson));
            }

            @Override
            public void onFailure(JSONObject errJson) {
            }
        });
    }
}

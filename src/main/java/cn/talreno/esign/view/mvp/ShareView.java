/*
 * Callbacks for share document and revoke results as ApiResult, raw share JSON, and a done signal.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface ShareView extends BaseView {
    void onShareDocument(ApiResult result);
    void onShareData(JSONObject json);
    void onShareRevoke(ApiResult result);
    void onShareDone();
}

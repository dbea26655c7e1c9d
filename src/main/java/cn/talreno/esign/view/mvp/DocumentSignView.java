/*
 * Callbacks for signing a document: ApiResult for the document and for completion, AccountInfo for
 * the signer, and raw JSONObject for data, failures and extra payloads.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface DocumentSignView extends BaseView {
    void onSignData(JSONObject json);
    void onSignDocument(ApiResult result);
    void onSignSigner(AccountInfo accountInfo);
    void onSignFailed(JSONObject json);
    void onSignDone(ApiResult result);
    void onSignExtra(JSONObject json);
}

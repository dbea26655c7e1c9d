/*
 * Callbacks for signers: load start and end; a status made of an id, a seal id and a verified
 * flag; signers chosen or removed as AccountInfo; document and removal ApiResults; and raw JSON
 * for data, updates, errors, success and failure.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface SignerView extends BaseView {
    void onLoadStart();
    void onLoadEnd();
    void onSignerStatus(int id, String sealId, Boolean verified);
    void onSignerDocument(ApiResult result);
    void onSignerChosen(AccountInfo signer);
    void onSignerData(JSONObject json);
    void onSignerDocumentRemove(ApiResult result);
    void onSignerRemove(AccountInfo signer);
    void onSignerUpdate(JSONObject json);
    void onSignerError(JSONObject json);
    void onSignerSuccess(JSONObject json);
    void onSignerFail(JSONObject json);
}

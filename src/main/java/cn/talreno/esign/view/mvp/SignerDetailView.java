/*
 * Callbacks for signer detail: a result made of an int plus a String, a document ApiResult, a
 * folder Document, a template SignPosition, and raw JSON data or errors.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.SignPosition;

import org.json.JSONObject;

public interface SignerDetailView extends BaseView {
    void onDetailResult(int width, String height);
    void onDetailDocument(ApiResult result);
    void onDetailFolder(Document document);
    void onDetailTemplate(SignPosition position);
    void onDetailData(JSONObject json);
    void onDetailError(JSONObject json);
}

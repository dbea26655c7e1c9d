/*
 * Callbacks for a document detail screen: ApiResult for load, update and delete; raw JSONObject
 * for data and errors; an AccountInfo signer; and a refresh signal with no arguments.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface DocumentDetailView extends BaseView {
    void onDocumentLoaded(ApiResult result);
	void onDetailData(JSONObject json);
	void onDetailSigner(AccountInfo accountInfo);
	void onDetailError(JSONObject json);
	void onDetailUpdate(ApiResult result);
	void onDetailDelete(ApiResult result);
	void onDetailRefresh();
}

/*
 * Callbacks for seal selection: load start and end, a chosen seal as ServerConfig, a signer as
 * AccountInfo, an opened document as ApiResult, and raw JSON for data and updates.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;

import org.json.JSONObject;

public interface SealSelectView extends BaseView {
    void onLoadStart();
    void onLoadEnd();
    void onSealChosen(ServerConfig serverConfig);
    void onDocumentOpen(ApiResult result);
    void onSignerChosen(AccountInfo accountInfo);
    void onSealData(JSONObject json);
    void onSealUpdate(JSONObject json);
}

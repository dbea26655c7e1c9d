/*
 * Callbacks for sharing: document and cancel results as ApiResult, a signer as AccountInfo, and a
 * link given as a url plus a message.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

public interface DocumentShareView extends BaseView {
    void onShareDocument(ApiResult result);
    void onShareSigner(AccountInfo accountInfo);
    void onShareLink(String url, String message);
    void onShareCancel(ApiResult result);
}

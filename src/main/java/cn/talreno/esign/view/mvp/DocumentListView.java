/*
 * Callbacks for a document list screen: name changes; open, delete and share results as ApiResult;
 * an added SumInfoResponse item; a page size given as width and height; and signers chosen or
 * removed as AccountInfo.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.SumInfoResponse;

public interface DocumentListView extends BaseView {
    void onNameChanged(String name);
    void onDocumentOpen(ApiResult result);
    void onItemAdded(SumInfoResponse response);
    void onPageChanged(int width, int height);
    void onSignerChosen(AccountInfo accountInfo);
    void onDocumentDelete(ApiResult result);
    void onSignerRemoved(AccountInfo accountInfo);
    void onDocumentShare(ApiResult result);
}

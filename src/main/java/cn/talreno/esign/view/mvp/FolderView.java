/*
 * Callbacks for a chosen folder as PageKeysResponse and for a folder document as ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.PageKeysResponse;

public interface FolderView extends BaseView {
    void onFolderChosen(PageKeysResponse response);
    void onFolderDocument(ApiResult result);
}

/*
 * Callbacks for a picked folder as PageKeysResponse and for a folder file result as ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.PageKeysResponse;

public interface DocumentFolderView extends BaseView {
    void onFolderPicked(PageKeysResponse response);
    void onFolderFile(ApiResult result);
}

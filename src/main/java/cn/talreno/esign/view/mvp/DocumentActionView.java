/*
 * Callbacks for a finished action carrying a MenuListResponse and for a document result as
 * ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.MenuListResponse;

public interface DocumentActionView extends BaseView {
    void onActionDone(MenuListResponse response);
    void onDocument(ApiResult result);
}

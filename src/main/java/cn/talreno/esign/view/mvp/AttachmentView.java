/*
 * Callbacks for an opened attachment as ApiResult and for an added attachment as PurchaseResponse.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.PurchaseResponse;

public interface AttachmentView extends BaseView {
    void onAttachmentOpen(ApiResult result);
    void onAttachmentAdded(PurchaseResponse response);
}

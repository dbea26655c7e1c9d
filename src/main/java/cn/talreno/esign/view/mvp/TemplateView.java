/*
 * Callbacks for a chosen template as PurchaseListResponse, an opened template as ApiResult, and
 * page and move results that each come with a page number.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.PurchaseListResponse;

public interface TemplateView extends BaseView {
    void onTemplateChosen(PurchaseListResponse response);
    void onTemplateOpen(ApiResult result);
    void onTemplatePage(ApiResult result, int page);
    void onTemplateMove(ApiResult result, int page);
}

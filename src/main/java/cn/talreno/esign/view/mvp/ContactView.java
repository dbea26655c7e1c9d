/*
 * Callbacks for a chosen contact as PurchaseResponse, document and removal results as ApiResult,
 * and a query string.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.PurchaseResponse;

public interface ContactView extends BaseView {
    void onContactChosen(PurchaseResponse response);
    void onContactDocument(ApiResult result);
    void onContactQuery(String text);
    void onContactRemove(ApiResult result);
}

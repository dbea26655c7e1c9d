/*
 * Declares the callbacks UserPresenter drives, with one success callback and one ApiResult
 * callback for each of the five requests it sends.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;

public interface ContractView extends BaseView {

    void showDeleteError(ApiResult result);

    void showQueryResult(PurchaseResponse result);

    void showStatusResult(PurchaseListResponse result);

    void showEditError(ApiResult result);

    /**
     * Called by checkStatus when the reply succeeds, together with the flag the caller passed in.
     */
    void showRemoveError(ApiResult result, int flag);

    /**
     * Called by checkStatus when the reply fails, together with the same flag.
     */
    void showSaveError(ApiResult result, int flag);

    void showUploadError(ApiResult result);

    void showText(String text);

    void showDownloadError(ApiResult result);

    void showContract(SumInfoResponse response, String id);
}

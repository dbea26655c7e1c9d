/*
 * Loads an item through the request-package UserPresenter and acts as its ContractView, forwarding
 * two of the results to an AttachmentView. A query result goes to onAttachmentAdded and a delete
 * error goes to onAttachmentOpen. All other callbacks, including the summary and status results,
 * are empty. The typed attachmentView field holds the same object passed to super.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.request.UserPresenter;
import cn.talreno.esign.presenter.view.ContractView;
import cn.talreno.esign.view.mvp.AttachmentView;

public class ItemPresenter extends BasePresenter implements ContractView {
    UserPresenter userPresenter;
    AttachmentView attachmentView;

    public ItemPresenter(AttachmentView view) {
        super(view);
        userPresenter = new UserPresenter(this);
        this.attachmentView = view;
    }

    public void loadItem(String item) {
        // The item string goes to loadProfile unchanged.
        userPresenter.loadProfile(item);
    }

    @Override
    public void showText(String content) {

    }

    @Override
    public void showContract(SumInfoResponse data, String content) {

    }

    @Override
    public void showQueryResult(PurchaseResponse data) {
        attachmentView.onAttachmentAdded(data);

    }

    @Override
    public void showStatusResult(PurchaseListResponse data) {

    }

    @Override
    public void showSaveError(ApiResult result, int step) {
        
    }

    @Override
    public void showEditError(ApiResult result) {
        
    }

    @Override
    public void showUploadError(ApiResult result) {
        
    }

    @Override
    public void showDownloadError(ApiResult result) {
        
    }

    /**
     * This is the only error callback that reaches the view.
     */
    @Override
    public void showDeleteError(ApiResult result) {
        attachmentView.onAttachmentOpen(result);
    }

    @Override
    public void showRemoveError(ApiResult result, int step) {
        
    }
}

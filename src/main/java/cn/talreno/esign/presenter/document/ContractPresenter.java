package cn.talreno.esign.presenter.document;

import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.request.UserPresenter;
import cn.talreno.esign.presenter.view.ContractView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.ContactView;

/**
 * 购买套餐：下单，查询订单
 */
public class ContractPresenter extends BasePresenter implements ContractView {
    UserPresenter orderModel;
    ContactView contactView;

    public ContractPresenter(ContactView view) {
        super(view);
        this.contactView = view;
        orderModel = new UserPresenter(this);
    }

    // 下单
    public void createDocument(String accountUid, String menuId, int quantity) {
        orderModel.fetchData(accountUid, menuId, quantity);
    }

    // 查询订单详情
    public void removeDocument(String orderId) {
        orderModel.loadProfile(orderId);
    }

    @Override
    public void showText(String orderId) {
        contactView.onContactQuery(orderId);
    }

    @Override
    public void showUploadError(ApiResult result) {
        contactView.onContactDocument(result);
    }

    @Override
    public void showQueryResult(PurchaseResponse response) {
        contactView.onContactChosen(response);
    }

    @Override
    public void showDeleteError(ApiResult result) {
        contactView.onContactRemove(result);
    }

    @Override
    public void showStatusResult(PurchaseListResponse response) {
    }

    @Override
    public void showEditError(ApiResult result) {
    }

    @Override
    public void showRemoveError(ApiResult result, int flag) {
    }

    @Override
    public void showSaveError(ApiResult result, int flag) {
    }

    @Override
    public void showDownloadError(ApiResult result) {
    }

    @Override
    public void showContract(SumInfoResponse response, String id) {
    }
}

package cn.talreno.esign.presenter.document;

import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.request.UserPresenter;
import cn.talreno.esign.presenter.view.ContractView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.TemplateView;

/**
 * 订单列表：分页获取，删除订单
 */
public class SignFlowPresenter extends BasePresenter implements ContractView {
    UserPresenter orderModel;
    TemplateView templateView;

    public SignFlowPresenter(TemplateView view) {
        super(view);
        this.templateView = view;
        orderModel = new UserPresenter(this);
    }

    // 分页获取已支付或未支付的订单
    public void updateDisplay(boolean isPayed, int page, int pageSize) {
        orderModel.loadList(isPayed, page, pageSize);
    }

    // 删除订单
    public void loadPage(String orderId, int position) {
        orderModel.checkStatus(orderId, position);
    }

    @Override
    public void showStatusResult(PurchaseListResponse response) {
        templateView.onTemplateChosen(response);
    }

    @Override
    public void showEditError(ApiResult result) {
        templateView.onTemplateOpen(result);
    }

    @Override
    public void showRemoveError(ApiResult result, int position) {
        templateView.onTemplateMove(result, position);
    }

    @Override
    public void showSaveError(ApiResult result, int position) {
        templateView.onTemplatePage(result, position);
    }

    @Override
    public void showQueryResult(PurchaseResponse response) {
    }

    @Override
    public void showDeleteError(ApiResult result) {
    }

    @Override
    public void showUploadError(ApiResult result) {
    }

    @Override
    public void showText(String text) {
    }

    @Override
    public void showDownloadError(ApiResult result) {
    }

    @Override
    public void showContract(SumInfoResponse response, String id) {
    }
}

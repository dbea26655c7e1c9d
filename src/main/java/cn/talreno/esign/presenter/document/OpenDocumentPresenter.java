package cn.talreno.esign.presenter.document;

import cn.talreno.enums.type.BoolFlag;
import cn.talreno.enums.type.OpenClose;
import cn.talreno.enums.type.PackageType;
import cn.talreno.esign.entity.MenuListResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.request.UploadPresenter;
import cn.talreno.esign.presenter.view.SealResultView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.DocumentActionView;

/**
 * 套餐商品列表：分页获取在售的标准套餐
 */
public class OpenDocumentPresenter extends BasePresenter implements SealResultView {
    UploadPresenter menuModel;
    DocumentActionView actionView;

    public OpenDocumentPresenter(DocumentActionView view) {
        super(view);
        this.actionView = view;
        menuModel = new UploadPresenter(this);
    }

    public void openNewDocument(int page, int pageSize) {
        menuModel.uploadDocument("", 0, 0, PackageType.Standard, OpenClose.Open, BoolFlag.True, page, pageSize);
    }

    @Override
    public void showSealResult(MenuListResponse response) {
        actionView.onActionDone(response);
    }

    @Override
    public void showSealError(ApiResult result) {
        actionView.onDocument(result);
    }
}

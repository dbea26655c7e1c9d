package cn.talreno.esign.presenter.document;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.SignRecordListResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.request.SignPresenter;
import cn.talreno.esign.presenter.view.ProjectView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.AttachmentActionView;

/**
 * 消费记录：分页获取，按关键字搜索
 */
public class SearchPresenter extends BasePresenter implements ProjectView {
    SignPresenter recordModel;
    AttachmentActionView actionView;

    public SearchPresenter(AttachmentActionView view) {
        super(view);
        this.actionView = view;
        recordModel = new SignPresenter(this);
    }

    // 获取一页记录，追加到列表
    public void searchDocuments(String key, int page, int pageSize) {
        recordModel.signDocument(key, SignApplication.getInstance().getUserInfo().getAccountUid(), page, pageSize);
    }

    // 按关键字重新获取记录，替换列表
    public void searchContracts(String key, int page, int pageSize) {
        recordModel.revokeDocument(key, SignApplication.getInstance().getUserInfo().getAccountUid(), page, pageSize);
    }

    @Override
    public void showProjectOf(String key, SignRecordListResponse response) {
        actionView.onAttachmentAction(response);
    }

    @Override
    public void showProjectError(ApiResult result) {
        actionView.onAttachmentDocument(result);
    }

    @Override
    public void selectProject(String key, SignRecordListResponse response) {
        actionView.onAttachmentRemove(response);
    }

    @Override
    public void showProjectFail(ApiResult result) {
        actionView.onAttachmentDocumentRemove(result);
    }
}

package cn.talreno.esign.presenter.user;

import cn.trinea.android.common.a.c;
import cn.talreno.account.level.AccountLevel;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.DocStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.presenter.DocumentPresenter;
import cn.talreno.esign.presenter.SignPresenter;
import cn.talreno.esign.presenter.view.ContactView;
import cn.talreno.esign.presenter.view.DocumentView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.SignerDetailView;

import java.util.List;

import org.json.JSONObject;

/**
 * 合同模版签署：生成合同，获取合同文档及其页面图片
 */
public class MainPresenter extends BasePresenter implements ContactView, DocumentView {
    DocumentPresenter documentModel;
    SignPresenter pageModel;

    public MainPresenter(SignerDetailView view) {
        super(view);
        documentModel = new DocumentPresenter(this);
        pageModel = new SignPresenter(this);
    }

    // 按模版和填写的内容生成合同
    public void purchaseVip(int templateId, String data) {
        ApiClient.createTemplate(templateId, data, AccountLevel.VIP, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((SignerDetailView) view).onDetailResult(c.a(data_j, "docId", 0), c.a(data_j, "url", ""));
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                handleData(data_j);
                ((SignerDetailView) view).onDetailDocument(new ApiResult(data_j));
            }
        });
    }

    // 获取生成的合同文档
    public void updateStatus(int docId, int startIndex, int pageSize) {
        documentModel.loadFirstDocument(docId, startIndex, pageSize);
    }

    // 获取合同的页面图片
    public void requestPayment(int docId, String posKeys, boolean mainDocKey) {
        pageModel.loadPages(docId, "0", posKeys, mainDocKey);
    }

    @Override
    public void showContact(Document doc) {
        ((SignerDetailView) view).onDetailFolder(doc);
    }

    @Override
    public void showContactData(JSONObject info) {
        ((SignerDetailView) view).onDetailError(info);
    }

    @Override
    public void showDocumentInfo(SignPosition position) {
        ((SignerDetailView) view).onDetailTemplate(position);
    }

    @Override
    public void showDocumentError(ApiResult result) {
        ((SignerDetailView) view).onDetailDocument(result);
    }

    @Override
    public void showDocumentData(JSONObject info, DocStatus type) {
        ((SignerDetailView) view).onDetailData(info);
    }

    @Override
    public void showContactPair(String start, String order, int type) {
    }

    @Override
    public void showContactsEmpty() {
    }

    @Override
    public void showContacts(List<Document> docs, int page) {
    }

    @Override
    public void hideContacts() {
    }

    @Override
    public void showContactMeta(JSONObject info) {
    }

    @Override
    public void showDocumentFail(ApiResult result) {
    }

    @Override
    public void showDocumentDataAt(JSONObject info, DocStatus nodeId, String state) {
    }

    @Override
    public void showDocument(int count, SignPosition position, String flag) {
    }

    @Override
    public void showDocumentList(List<OperationLog> logs) {
    }
}

/*
 * Backs a DocumentListView by delegating work to three presenters, which all report back to this
 * object through the ContractView, ReviseView and ActionView callbacks. Public methods such as
 * saveUser, startSign, submitDocument and deleteDocument start requests, and the results arrive
 * later as callbacks. Only some callbacks forward to the view; the rest are empty. Some forwarding
 * callbacks check view for null first and others call through it directly, so those would throw
 * NullPointerException if view were null.
 */
package cn.talreno.esign.presenter2;

import android.util.Log;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter.UserPresenter2;
import cn.talreno.esign.presenter.AccountPresenter2;
import cn.talreno.esign.presenter.request.UserPresenter;
import cn.talreno.esign.presenter.view.ActionView;
import cn.talreno.esign.presenter.view.ContractView;
import cn.talreno.esign.presenter.view.ReviseView;
import cn.talreno.esign.view.mvp.DocumentListView;

import org.json.JSONObject;

public class DocumentSignPresenter extends BasePresenter implements ContractView,
         ReviseView,ActionView {
    /**
     * Receives the saveUser, updateProgress, startSign and deleteDocument requests.
     */
    private UserPresenter2 userPresenter2;
    private AccountPresenter2 accountPresenter2;
    /**
     * This is the request-package UserPresenter, used only by submitDocument.
     */
    private UserPresenter userPresenter;

    public DocumentSignPresenter(DocumentListView view) {
        super(view);
        userPresenter2 = new UserPresenter2(this);
        accountPresenter2 = new AccountPresenter2(this);
        userPresenter = new UserPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void showText(String content) {
        
    }
    @Override
    public void showContract(SumInfoResponse data, String content) {
        // The content string is not passed on; only the summary reaches onItemAdded.
        if (view != null)
            ((DocumentListView) view).onItemAdded(data);

    }

    @Override
    public void showQueryResult(PurchaseResponse data) {
        
    }

    @Override
    public void showStatusResult(PurchaseListResponse data) {
        
    }

    /**
     * No null check here, unlike showContract.
     */
    @Override
    public void showError(ApiResult result) {
        ((DocumentListView) view).onDocumentDelete(result);
    }

    @Override
    public void setCallback(ServerConfig item) {
        
    }
    @Override
    public void showRevise(int index, int count) {
        if (view != null)
            ((DocumentListView) view).onPageChanged(index, count);

    }
    @Override
    public void showDialogError(ApiResult result) {
        if (view != null)
            ((DocumentListView) view).onDocumentOpen(result);

    }

    @Override
    public void showAccount(AccountInfo item) {
            if (view != null)
            ((DocumentListView) view).onSignerChosen(item);

    }

    @Override
    public void showWarning(String warn) {
        ((DocumentListView) view).onNameChanged(warn);

    }

    @Override
    public void showReviseAccount(AccountInfo item) {
      ((DocumentListView)view).onSignerRemoved(item);

    }

    public void saveUser(AccountInfo item) {
        userPresenter2.saveUser(item);
    }

    public void updateProgress(int progress, int total) {
        // progress and total go to selectItem in that order.
        userPresenter2.selectItem(progress, total);
    }
    @Override
    public void onFinish() {
    }

    public void startSign() {
        userPresenter2.loadUserInfo();

        boolean verbose = SignApplication.getInstance().verbose;
        // When the application's verbose flag is false, refreshConfig runs and a debug line is
        // logged under the devuser tag. When it is true, only the user info load above runs.
        if (!verbose) {
            accountPresenter2.refreshConfig();
            Log.d("devuser","mRegisterMobileModel.getAPIInfo();");
        }

    }
    /**
     * This goes to the request-package UserPresenter, not to userPresenter2.
     */
    public void submitDocument(String content) {
        userPresenter.loadDetail(content);

    }
    public void deleteDocument(String content) {
        userPresenter2.removeItem(content);

    }

    @Override
    public void showEditError(ApiResult result) {

    }

    @Override
    public void showUploadError(ApiResult result) {

    }

    /**
     * Only download errors reach the view, through onDocumentShare; edit, upload, delete, save and
     * remove errors are ignored.
     */
    @Override
    public void showDownloadError(ApiResult result) {
        if (view != null)
            ((DocumentListView) view).onDocumentShare(result);

    }

    @Override
    public void showDeleteError(ApiResult result) {

    }

    /**
     * Both the result and the step index are ignored.
     */
    @Override
    public void showSaveError(ApiResult result, int step) {
    }


    @Override
    public void showRemoveError(ApiResult result, int step) {
    }

    @Override
    public void showHeaderData(JSONObject data) {
        
    }

    @Override
    public void showItemData(JSONObject data) {
        
    }

    @Override
    public void showListData(JSONObject data) {
        
    }
}

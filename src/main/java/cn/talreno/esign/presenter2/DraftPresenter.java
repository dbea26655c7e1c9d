/*
 * Connects a DocumentShareView to a ModifyPresenter held in model. The load, pair, upload and save
 * requests go to that helper, and its ModifyView callbacks come back here and are forwarded
 * one-to-one to the view's onShare handlers. The constructor takes a DocumentShareView, which is
 * what makes the casts in the callbacks hold.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.ModifyPresenter;
import cn.talreno.esign.presenter.view.ModifyView;
import cn.talreno.esign.view.mvp.DocumentShareView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class DraftPresenter extends BasePresenter implements ModifyView {
    public DraftPresenter(DocumentShareView view) {
        super(view);
        model = new ModifyPresenter(this);
    }


    @Override
    public void showModifyError(ApiResult result) {
        ((DocumentShareView) view).onShareDocument(result);
    }

    @Override
    public void showModifyAccount(AccountInfo accountInfo) {
        ((DocumentShareView) view).onShareSigner(accountInfo);
    }

    @Override
    public void showModifyPair(String accountUid, String accountKey) {
        ((DocumentShareView) view).onShareLink(accountUid, accountKey);
    }

    public void loadDraft() {
        model.loadUserInfo();
    }

    public void requestDraftPair(String accountUid, String accountKey) {
        ((ModifyPresenter) model).loadPair(accountUid, accountKey);
    }

    /**
     * The OSS listener is handed to ModifyPresenter as given; this class has no callback of its
     * own for upload completion.
     */
    public void uploadDraft(String path, String name, OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        ((ModifyPresenter) model).uploadDraft(path, name, listener);
    }
    /**
     * Only the three photo fields of a fresh AccountInfo are set: userPic to photo, proPic to
     * idPhotoPro and conPic to idPhotoCon.
     */
    public void saveDraft(String userPic,String proPic,String conPic){
        AccountInfo accountInfo=new AccountInfo();
        accountInfo.setPhoto(userPic);
        accountInfo.setIdPhotoPro(proPic);
        accountInfo.setIdPhotoCon(conPic);
        ((ModifyPresenter) model).saveDraft(accountInfo);
    }


    @Override
    public void showError(ApiResult result) {
        ((DocumentShareView) view).onShareCancel(result);
    }
}

/*
 * Serves as the DetailView for an internal SealPresenter and relays each of its callbacks to the
 * DocumentDetailView cast of this presenter's own view. checkAuth and submitAuth only choose which
 * SealPresenter call to make and how to fill its arguments; the results come back later through
 * the overridden callbacks. Callback names do not pair up by meaning: showSummary goes to
 * onDetailError, and showDetailError goes to onDocumentLoaded.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.ContactType;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.SealPresenter;
import cn.talreno.esign.presenter.view.DetailView;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.DocumentDetailView;

import org.json.JSONObject;

public class AuthPresenter extends BasePresenter implements DetailView {
    SealPresenter sealPresenter;

    public AuthPresenter(BaseView view) {
        super(view);
        // Passing this makes the SealPresenter report back to the overrides below.
        sealPresenter = new SealPresenter(this);
    }

    public void checkAuth(String userUid) {
        //判断userUid类型
        ContactType contactType = SignApplication.getInstance().getUserInfo().contactTypeOf(userUid);
        // Only the Email contact type uses fetchDetail. Every other type, including a null result,
        // goes to fetchStatus.
        if (contactType == ContactType.Email)
            sealPresenter.fetchDetail(userUid);
        else sealPresenter.fetchStatus(userUid);
    }

    public void submitAuth(String json, String data, String photo, int img_t) {
        // json goes in the second slot when DialogUtil.isValidText accepts it and in the first
        // slot otherwise; the unused slot gets null.
        if (DialogUtil.isValidText(json))
            sealPresenter.submitSignature(null, json, data, photo, img_t);
        else
            sealPresenter.submitSignature(json, null, data, photo, img_t);
    }

    @Override
    public void onLoading() {
        ((DocumentDetailView) view).onDetailRefresh();
    }

    @Override
    public void showAccount(AccountInfo item) {
        ((DocumentDetailView) view).onDetailSigner(item);
    }

    @Override
    public void showSummary(JSONObject data) {
        ((DocumentDetailView) view).onDetailError(data);
    }

    @Override
    public void showDetailData(JSONObject data) {
        ((DocumentDetailView) view).onDetailData(data);
    }

    @Override
    public void showDetailError(ApiResult result) {
        ((DocumentDetailView) view).onDocumentLoaded(result);
    }

    @Override
    public void showCheckError(ApiResult result) {
        ((DocumentDetailView) view).onDetailUpdate(result);
    }

    @Override
    public void showSaveFailure(ApiResult result) {
        ((DocumentDetailView) view).onDetailDelete(result);
    }
}

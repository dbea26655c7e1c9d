/*
 * Handles code sending, account registration, status refresh and push alias setup for a
 * SealSelectView through AccountPresenter2 and PushAliasManager, both of which report back here.
 * Loading start and end go to onLoadStart and onLoadEnd only when the view is non-null. The data
 * and error callbacks call sealSelectView without that check. showListData is empty, so list
 * results are dropped.
 */
package cn.talreno.esign.presenter2;

import android.content.Context;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter.AccountPresenter2;
import cn.talreno.esign.presenter.PushAliasManager;
import cn.talreno.esign.presenter.view.ActionView;
import cn.talreno.esign.presenter.view.MarkerView;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.mvp.SealSelectView;

import org.json.JSONObject;

public class ValidatePresenter extends BasePresenter implements ActionView, MarkerView {
    AccountPresenter2 accountPresenter2;
    PushAliasManager pushAliasManager;
    SealSelectView sealSelectView;

    public ValidatePresenter(SealSelectView view) {
        super(view);
        sealSelectView = view;
        accountPresenter2 = new AccountPresenter2(this);
        pushAliasManager = new PushAliasManager(this);
    }

    public void verifyCode(String userUid, int type) {
        accountPresenter2.sendCode(userUid, type);
    }

    public void registerAccount(String mobile, String email, String contextInfo,int forPass) {
        // The mobile string goes in the second argument when DialogUtil.isValidText accepts it and
        // in the first otherwise, with null in the other. email, contextInfo and forPass pass
        // through unchanged.
        if (DialogUtil.isValidText(mobile))
            accountPresenter2.registerAccount(null, mobile, email, contextInfo,forPass);
        else accountPresenter2.registerAccount(mobile, null, email, contextInfo,forPass);
    }

    public void checkStatus() {
            // Unlike the refresh in RegisterPresenter and DocumentSignPresenter, this one runs
            // with no verbose check.
            accountPresenter2.refreshConfig();

    }

    public void fetchStatus() {
        accountPresenter2.loadUserInfo();
    }

    public void setAlias(Context context, String userUid) {
        pushAliasManager.setAlias(context, userUid);

    }
    @Override
    public void onStart() {
        if (sealSelectView != null)
            sealSelectView.onLoadStart();
    }
    @Override
    public void onFinish() {
        if (sealSelectView != null)
            sealSelectView.onLoadEnd();
    }
    @Override
    public void showAccount(AccountInfo item) {
        sealSelectView.onSignerChosen(item);
    }
    @Override
    public void showDialogError(ApiResult result) {
        sealSelectView.onDocumentOpen(result);

    }
    @Override
    public void setCallback(ServerConfig item) {
        // A refreshed ServerConfig reaches the view through onSealChosen.
        sealSelectView.onSealChosen(item);
    }
    @Override
    public void showHeaderData(JSONObject data) {
        sealSelectView.onSealData(data);
    }
    @Override
    public void showItemData(JSONObject data) {
        sealSelectView.onSealUpdate(data);
    }
    @Override
    public void showListData(JSONObject data) {
        
    }
}

/*
 * Forwards account actions to a UserPresenter: mobile and email updates, code sending, email
 * verification and password reset. Alias clearing goes to a PushAliasManager. LoginView and
 * MarkerView results are relayed to the view. The constructor accepts any BaseView, but each of
 * the seven callbacks casts it to OrderView, so a view that is not an OrderView fails with a
 * ClassCastException on its first result.
 */
package cn.talreno.esign.presenter2;

import android.content.Context;

import cn.talreno.esign.presenter.PushAliasManager;
import cn.talreno.esign.presenter.UserPresenter;
import cn.talreno.esign.presenter.view.LoginView;
import cn.talreno.esign.presenter.view.MarkerView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.OrderView;
import cn.talreno.esign.model.AccountInfo;

import org.json.JSONObject;

public class SignPresenter3 extends BasePresenter implements LoginView, MarkerView {
    private PushAliasManager fileModel;
    UserPresenter sealModel;

    public SignPresenter3(BaseView view) {
        super(view);
        this.sealModel = new UserPresenter(this);
        this.fileModel = new PushAliasManager(this);
    }

    /**
     * Wraps the value as the mobile field of a new AccountInfo. downloadFile does the same with
     * the email field and updateEmail.
     */
    public void previewFile(String fid) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setMobile(fid);
        this.sealModel.updateMobile(accountInfo);
    }

    public void sendCode(String channel) {
        this.sealModel.sendCode(channel);
    }

    /**
     * The Context is passed straight to clearAlias.
     */
    public void init(Context mContext) {
        this.fileModel.clearAlias(mContext);
    }

    public void uploadFile(String phoneNo) {
        this.sealModel.verifyEmail(phoneNo);
    }

    /**
     * The two reset variants differ only in which of the first two arguments is null.
     * uploadFileWithType fills the first and uploadFileWithPath the second, and both pass sid
     * third.
     */
    public void uploadFileWithType(String uid, String sid) {
        this.sealModel.resetPassword(uid, null, sid);
    }

    public void uploadFileWithPath(String cid, String sid) {
        this.sealModel.resetPassword(null, cid, sid);
    }

    @Override
    public void showLoginStatus(int okCode, String reason, Boolean noRead) {
        ((OrderView) this.view).onOrderUpdate(okCode, reason, noRead);
    }

    @Override
    public void showRegisterStatus(int okCode, String reason, Boolean noRead) {
        ((OrderView) this.view).onOrderResult(okCode, reason, noRead);
    }

    @Override
    public void showLoginData(JSONObject object) {
        ((OrderView) this.view).onOrderData(object);
    }

    /**
     * Register data is routed to onOrderError, while login data above goes to onOrderData.
     */
    @Override
    public void showRegisterData(JSONObject object) {
        ((OrderView) this.view).onOrderError(object);
    }

    @Override
    public void showResetData(JSONObject object) {
        ((OrderView) this.view).onOrderExtra(object);
    }

    @Override
    public void showBindData(JSONObject object) {
        ((OrderView) this.view).onOrderDone(object);
    }

    @Override
    public void showUnbindData(JSONObject object) {
        ((OrderView) this.view).onOrderCancel(object);
    }

    public void downloadFile(String account) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setEmail(account);
        this.sealModel.updateEmail(accountInfo);
    }
}

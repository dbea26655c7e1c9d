/*
 * Connects a UserInfoView screen to LoginHelper. The public methods load data, start a countdown,
 * save the account and check a phone number, and each CertView callback is relayed to one
 * UserInfoView method. The names do not line up (showCertStatus goes to onUserError and
 * showCertError to onUserStatus), so check this mapping when changing either side.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.LoginHelper;
import cn.talreno.esign.presenter.view.CertView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.UserInfoView;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter implements CertView {
    LoginHelper helper = new LoginHelper(this);

    public LoginPresenter(BaseView view) {
        super(view);
    }

    public void loadData() {
        helper.loadData();
    }

    @Override
    public void showCertData(JSONObject data) {
        ((UserInfoView) this.view).onUserUpdate(data);
    }

    @Override
    public void showCertError(JSONObject data) {
        ((UserInfoView) this.view).onUserStatus(data);
    }

    @Override
    public void showCertInfo(JSONObject data) {
        ((UserInfoView) this.view).onUserAvatar(data);
    }

    @Override
    public void showCertStatus(JSONObject data) {
        ((UserInfoView) this.view).onUserError(data);
    }

    @Override
    public void showCertDetail(JSONObject data) {
        ((UserInfoView) this.view).onUserData(data);
    }

    @Override
    public void showCertText(String message) {
        ((UserInfoView) this.view).onUserName(message);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((UserInfoView) this.view).onUserSigner(accountInfo);
    }

    public void startCountdown() {
        // Passes the fixed arguments 1 and 1 to the helper's countdown.
        helper.startCountdown(1, 1);
    }

    public void saveAccount(AccountInfo accountInfo) {
        helper.saveAccount(accountInfo);
    }

    public void checkPhone(String mobile) {
        helper.checkPhone(mobile);
    }
}

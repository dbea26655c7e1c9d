package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.CertView;

import org.json.JSONObject;

/**
 * 银行卡实名认证：签署密码、支付方式、用户信息
 */
public class LoginHelper extends BasePresenter {

    public LoginHelper(CertView view) {
        super(view);
    }

    // 获取账户信息
    public void loadData() {
        loadUserInfo();
    }

    // 设置签署密码
    public void checkPhone(String signPwd) {
        ApiClient.setPassword(a_2.a(signPwd), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((CertView) view).showCertDetail(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((CertView) view).showCertError(data_j);
            }
        });
    }

    // 设置支付方式
    public void startCountdown(int type, int payType) {
        ApiClient.getPayTypes(type, payType, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((CertView) view).showCertData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((CertView) view).showCertStatus(data_j);
            }
        });
    }

    // 保存实名信息、安全问题和银行卡号
    public void saveAccount(final AccountInfo account) {
        SignHelper.saveProfile(account, true, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((CertView) view).showCertText(SignApplication.getInstance().getUserInfo().getLoginName());
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((CertView) view).showCertInfo(data_j);
            }
        });
    }
}

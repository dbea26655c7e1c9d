package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.CertView;

import org.json.JSONException;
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
        JSONObject contentJson = new JSONObject();
        try {
            JSONObject person = new JSONObject();
            person.put("personArea", account.getQuota());
            person.put("name", account.getName());
            person.put("idNo", account.getIdNo());
            contentJson.put("person", person);
            contentJson.put("pwdRequest", account.getPwdRequest());
            contentJson.put("pwdAnswer", account.getPwdHash());
            contentJson.put("pwdRequest2", account.getPwdRequest2());
            contentJson.put("pwdAnswer2", account.getPwdHash2());
            contentJson.put("bankNum", account.getBankNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.updateUserInfo(contentJson.toString(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                AccountInfo userInfo = SignApplication.getInstance().getUserInfo();
                userInfo.setQuota(account.getQuota());
                userInfo.setName(account.getName());
                userInfo.setIdNo(account.getIdNo());
                userInfo.setPwdRequest(account.getPwdRequest());
                userInfo.setPwdHash(account.getPwdHash());
                userInfo.setPwdRequest2(account.getPwdRequest2());
                userInfo.setPwdHash2(account.getPwdHash2());
                userInfo.setBankNum(account.getBankNum());
                SignApplication.getInstance().setUserInfo(userInfo);

                ((CertView) view).showCertText(userInfo.getLoginName());
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((CertView) view).showCertInfo(data_j);
            }
        });
    }
}

package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.CompanyView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：设置签署密码和安全问题
 */
public class CertHelper extends BasePresenter {

    public CertHelper(CompanyView view) {
        super(view);
    }

    // 设置签署密码
    public void saveCert(String signPwd) {
        ApiClient.setPassword(a_2.a(signPwd), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((CompanyView) view).showCompanyData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }

    // 保存安全问题
    public void submit(final AccountInfo account) {
        JSONObject param = new JSONObject();
        try {
            param.put("pwdRequest", account.getPwdRequest());
            param.put("pwdAnswer", account.getPwdHash());
            param.put("pwdRequest2", account.getPwdRequest2());
            param.put("pwdAnswer2", account.getPwdHash2());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.updateUserInfo(param.toString(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                AccountInfo info = SignApplication.getInstance().getUserInfo();
                info.setPwdRequest(account.getPwdRequest());
                info.setPwdHash(account.getPwdHash());
                info.setPwdRequest2(account.getPwdRequest2());
                info.setPwdHash2(account.getPwdHash2());
                SignApplication.getInstance().setUserInfo(info);

                ((CompanyView) view).showCompany(info);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }
}

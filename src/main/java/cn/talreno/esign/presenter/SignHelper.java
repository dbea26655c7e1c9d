package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.RecordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证实名认证：设置签署密码，保存实名信息和安全问题
 */
public class SignHelper extends BasePresenter {

    public SignHelper(RecordView view) {
        super(view);
    }

    // 设置签署密码
    public void saveCode(String signPwd) {
        ApiClient.setPassword(a_2.a(signPwd), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((RecordView) view).showRecordList(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((RecordView) view).showRecordError(new ApiResult(data_j));
            }
        });
    }

    // 保存实名信息和安全问题
    public void saveProfile(final AccountInfo account) {
        saveProfile(account, false, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((RecordView) view).showRecordData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((RecordView) view).showRecordDetail(data_j);
            }
        });
    }

    // 保存实名信息、安全问题（withBankNum 时还有银行卡号），成功后更新本地用户信息
    static void saveProfile(final AccountInfo account, final boolean withBankNum, final ResultCallback callback) {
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
            if (withBankNum) contentJson.put("bankNum", account.getBankNum());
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
                if (withBankNum) userInfo.setBankNum(account.getBankNum());
                SignApplication.getInstance().setUserInfo(userInfo);
                callback.onSuccess(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                callback.onFailure(data_j);
            }
        });
    }
}

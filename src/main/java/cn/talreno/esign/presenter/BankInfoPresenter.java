/*
 * Sends the account's person details and bank fields to the server through
 * ApiClient.updateUserInfo. Once the server accepts them, it copies the same values into the
 * application-wide AccountInfo held by SignApplication and asks the view to show it. The view
 * passed in must also implement SealCountView, because the success path casts it to that type.
 * Failures go only to handleData.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.SealCountView;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoPresenter extends BasePresenter {

    public BankInfoPresenter(BaseView view) {
        super(view);
    }

    /**
     * The account argument is read twice: once to build the request body and again inside the
     * success callback. Changing it between the call and the reply would make the local copy
     * differ from what was sent.
     */
    public void updateBankInfo(final AccountInfo account) {
        JSONObject contentJson = new JSONObject();
        try {
            JSONObject person = new JSONObject();
            person.put("personArea", account.getQuota());
            person.put("name", account.getName());
            person.put("idNo", account.getIdNo());
            contentJson.put("person", person);
            // Bank name and branch are joined with a hyphen into one field, so name A and branch B
            // are sent as "A-B". The local copy keeps them as two separate fields.
            contentJson.put("bank", account.getBankName() + "-" + account.getBankBranch());
            contentJson.put("bankNum", account.getBankNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.updateUserInfo(contentJson.toString(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // 更新本地用户信息
                AccountInfo userInfo = SignApplication.getInstance().getUserInfo();
                // Only the fields that were sent are copied; the stored AccountInfo is changed in
                // place and then set back on SignApplication.
                userInfo.setQuota(account.getQuota());
                userInfo.setName(account.getName());
                userInfo.setIdNo(account.getIdNo());
                userInfo.setBankName(account.getBankName());
                userInfo.setBankBranch(account.getBankBranch());
                userInfo.setBankNum(account.getBankNum());
                SignApplication.getInstance().setUserInfo(userInfo);

                ((SealCountView)view).showSealCount(userInfo);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }

}

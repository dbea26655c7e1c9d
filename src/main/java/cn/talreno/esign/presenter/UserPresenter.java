/*
 * Account maintenance calls for a view that must implement LoginView. It updates the email or
 * mobile number, sends a code to an email address or mobile number with a second argument of 1,
 * and resets the password by name, id number and mobile. The two update methods send a one-field
 * JSON body through ApiClient.updateUserInfo. On success they copy that field into the AccountInfo
 * kept by SignApplication before notifying the view. The code-sending calls report errCode, msg
 * and errShow on failure, verifyEmail after calling handleData and sendCode without it.
 * resetPassword and the updates pass failures only to handleData.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends BasePresenter {

    public UserPresenter(BaseView view) {
        super(view);
    }

    // 更新邮箱
    public void updateEmail(final AccountInfo account) {
        JSONObject contentJson = new JSONObject();
        try {
            // Only the email field goes into the body; a JSON error here means an empty body is
            // still sent.
            contentJson.put("email", account.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.updateUserInfo(contentJson.toString(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // The local update sits in a catch-all, so an exception such as a null stored
                // account is printed and the view is still notified below.
                try {
                    // 更新本地用户邮箱
                    AccountInfo userInfo = SignApplication.getInstance().getUserInfo();
                    userInfo.setEmail(account.getEmail());
                    SignApplication.getInstance().setUserInfo(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null reply still updates local state but leaves the view uncalled.
                if (data_j != null) {
                    ((LoginView)view).showUnbindData(data_j);
                }
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }

    public void verifyEmail(final String email_s) {
        // Uses the same ApiClient.sendEmailCode as ContractPresenter.loadContract, but with 1 as
        // the second argument instead of 0.
        ApiClient.sendEmailCode(email_s, 1, new ResultCallback() {

            @Override
            public void onSuccess(final JSONObject data_j) {
                ((LoginView)view).showRegisterData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                Boolean errShow_b = c.a(data_j, "errShow", Boolean.valueOf(true));
                String errMsg_s = c.a(data_j, "msg", "");
                int errCode_i = c.a(data_j, "errCode", -1);

                ((LoginView)view).showLoginStatus(errCode_i, errMsg_s, errShow_b);
            }

        });
    }

    public void resetPassword(final String name_s, final String idno_s, final String mobile_s) {
        // These three values go to the same ApiClient.resetPassword that
        // ContractPresenter.submitContract calls with accessKey, flowId and token.
        ApiClient.resetPassword(name_s, idno_s, mobile_s, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((LoginView)view).showResetData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }

    // 更新手机号
    public void updateMobile(final AccountInfo account) {
        JSONObject contentJson = new JSONObject();
        try {
            // Mirrors updateEmail: only mobile is sent and only mobile is copied into the stored
            // account.
            contentJson.put("mobile", account.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.updateUserInfo(contentJson.toString(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                try {
                    // 更新本地用户手机号
                    AccountInfo userInfo = SignApplication.getInstance().getUserInfo();
                    userInfo.setMobile(account.getMobile());
                    SignApplication.getInstance().setUserInfo(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // As in updateEmail, a null reply skips showBindData but the local mobile has
                // already been changed.
                if (data_j != null) {
                    ((LoginView)view).showBindData(data_j);
                }
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }

    public void sendCode(final String mobile_s) {
        // The second argument is 1 here, while ContractPresenter.loadContractStatus passes 0 to
        // the same call.
        ApiClient.sendCode(mobile_s, 1, new ResultCallback() {

            @Override
            public void onSuccess(final JSONObject data_j) {
                ((LoginView)view).showLoginData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                // This failure path skips handleData, so showRegisterStatus is the only reaction
                // to the error.
                Boolean errShow_b = c.a(data_j, "errShow", Boolean.valueOf(true));
                String errMsg_s = c.a(data_j, "msg", "");
                int errCode_i = c.a(data_j, "errCode", -1);

                ((LoginView)view).showRegisterStatus(errCode_i, errMsg_s, errShow_b);
            }
        });
    }

}

/*
 * Handles sign-in and account loading. Each call goes through ApiClient, and the success paths
 * update the AccountInfo held by SignApplication before notifying the OrderView. Both fetchUser
 * and login record the user name as the last one used, so whichever succeeds last decides the
 * stored name. login creates no AccountInfo; it edits whatever SignApplication currently returns
 * and stores it back.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.OrderView;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {

    /**
     * This is the same object as the base view, kept with its OrderView type so the callbacks need
     * no cast.
     */
    private OrderView orderView;

    public LoginPresenter(OrderView view) {
        super(view);
        this.orderView = view;
    }

    public void fetchUser(final String name) {
        ApiClient.getUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The account model receives the requested name, not a field of the response.
                AccountInfo info = AccountInfo.fromJson(response, name);
                SignApplication.getInstance().setUserInfo(info);
                SignApplication.getInstance().saveLastUserName(name);
                orderView.showUser(info);
                orderView.showOrderData(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                // A failed fetch is routed to showOrderList with the raw JSON, and no ApiResult is
                // built.
                orderView.showOrderList(response);
            }
        });
    }

    public void login(final String name, String password, LoginType type) {
        // Client details (version code, channel, Wi-Fi SSIDs and OS info) are collected on the
        // calling thread and sent with the credentials, and the LoginType is sent as its code.
        int version = SignApplication.getInstance().getVersionCode();
        String channel = SignApplication.getInstance().getChannelName();
        String wifi = SignApplication.getInstance().getWifiSsids();
        String info = SignApplication.getInstance().getOsInfo();
        ApiClient.login(name, password, type.getCode(), "", info, version, wifi, channel, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
                accountInfo.setLoginName(name);
                // The token from the response becomes the account id. The login name is set before
                // the info is stored again.
                String token = cn.trinea.android.common.a.c.a(response, "token", "");
                accountInfo.setAccountId(token);
                SignApplication.getInstance().setUserInfo(accountInfo);
                SignApplication.getInstance().saveLastUserName(name);
                orderView.showOrderDetail(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                orderView.showOrderStatus(response);
            }
        });
    }

    public void queryStatus(String requestId) {
        ApiClient.queryStatus(requestId, 2, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A null response on the success path is ignored without notifying the view.
                if (response != null) {
                    orderView.showOrderSummary(response);
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                orderView.showOrderError(res);
            }
        });
    }
}

/*
 * Drives login, status queries and push alias management for a SignFlowView by delegating to
 * LoginPresenter, PushAliasManager and AccountPresenter2, all of which report back to this object.
 * Login outcomes arrive through the OrderView callbacks and are forwarded one to one to
 * SignFlowView methods; for example, showOrderError goes to onSignStart and showOrderSummary goes
 * to onSignProgress. The MarkerView and ActionView callbacks are empty, so configuration and
 * loading events from AccountPresenter2 are not shown.
 */
package cn.talreno.esign.presenter2;

import android.content.Context;
import android.util.Log;

import cn.trinea.android.common.a.a_2;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter.AccountPresenter2;
import cn.talreno.esign.presenter.LoginPresenter;
import cn.talreno.esign.presenter.PushAliasManager;
import cn.talreno.esign.presenter.view.ActionView;
import cn.talreno.esign.presenter.view.MarkerView;
import cn.talreno.esign.presenter.view.OrderView;
import cn.talreno.esign.view.mvp.SignFlowView;

import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter implements
        OrderView, MarkerView, ActionView {
    /**
     * Holds the same object passed to super, kept typed so the callbacks need no casts.
     */
    private SignFlowView signFlowView;
    private LoginPresenter loginPresenter;
    private PushAliasManager pushAliasManager;
    private AccountPresenter2 accountPresenter2;

    public RegisterPresenter(SignFlowView signFlowView) {
        super(signFlowView);
        this.signFlowView = signFlowView;
        loginPresenter = new LoginPresenter(this);
        pushAliasManager = new PushAliasManager(this);
        accountPresenter2 = new AccountPresenter2(this);
    }

    public void register(String verifyCode, String mobile, LoginType type) {
        // The mobile value passes through a_2.a before it reaches login; verifyCode and type pass
        // through unchanged.
        loginPresenter.login(verifyCode, a_2.a(mobile), type);
        boolean verbose = SignApplication.getInstance().verbose;
        // The config refresh and the devuser debug log run only when the application's verbose
        // flag is false. The login request above is sent either way.
        if (!verbose) {
            accountPresenter2.refreshConfig();
            Log.d("devuser","mRegisterMobileModel.getAPIInfo();");
        }
    }

    public void submitMobile(String mobile) {
        loginPresenter.queryStatus(mobile);

    }
    /**
     * Both alias methods pass the context on unchanged.
     */
    public void clearAlias(Context context) {
        pushAliasManager.clearAlias(context);
    }
    public void setAlias(Context context, String userId) {
        pushAliasManager.setAlias(context, userId);
    }

    public void fetchUser(String userKey) {
        loginPresenter.fetchUser(userKey);
    }

    @Override
    public void showOrderData(JSONObject data) {
        signFlowView.onSignStep(data);

    }

    @Override
    public void showOrderList(JSONObject data) {
        signFlowView.onSignSuccess(data);

    }

    @Override
    public void showOrderDetail(JSONObject data) {
        signFlowView.onSignFail(data);
    }

    @Override
    public void showOrderStatus(JSONObject data) {
        signFlowView.onSignCancel(data);

    }

    @Override
    public void showOrderSummary(JSONObject data) {
        signFlowView.onSignProgress(data);

    }

    @Override
    public void showOrderError(ApiResult result) {
        signFlowView.onSignStart(result);
    }
    
    /**
     * Empty, so a refreshed ServerConfig is ignored here.
     */
    @Override
    public void setCallback(ServerConfig item) {
    }
    @Override
    public void onStart() {
        
    }
    @Override
    public void onFinish() {
        
    }

    @Override
    public void showHeaderData(JSONObject data) {
        
    }

    @Override
    public void showItemData(JSONObject data) {
        
    }

    @Override
    public void showListData(JSONObject data) {
        
    }

}

/*
 * Shared base for the presenters in this package. It keeps the screen's view, holds a default
 * business model and also acts as the callback view that helpers report to. Failed responses reach
 * handleData or handleResponse, which report the payload to Umeng and, for a set of error codes,
 * clear the stored user and ask the screen to log in again. The other callbacks are no-ops or
 * simple pass-throughs that subclasses override.
 */
package cn.talreno.esign.presenter2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BasePresenter implements BaseView {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String tag = getClass().getSimpleName() + ":devuser";


    protected cn.talreno.esign.presenter.BasePresenter model; //业务处理

    protected cn.talreno.esign.view.mvp.BaseView view;

    public BasePresenter(cn.talreno.esign.view.mvp.BaseView view) {
        this.view = view;
        // Built with a null view instead of this presenter; SignPresenter2 replaces it with a
        // SignHelper bound to this.
        model = new cn.talreno.esign.presenter.BasePresenter(null);
    }

    @Override
    public void handleData(JSONObject data) {
        MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), data.toString());
        // Codes 10101, 2022, 5001, 5004, 10000 and 1007 mean the login is no longer valid: for
        // example, 5001 clears the user info, shows the re-login message and dismisses the
        // progress. 0 does nothing, and any other value falls through to default.
        switch (c.a(data, "errCode", -1)) {
            case 10101:
            case 2022:
            case 5001:
            case 5004:
            case 10000:
            case 1007:
                SignApplication.getInstance().resetUserInfo();
                if (view != null) {
                    view.showMessage("登录信息失效，请重新登录！");
                    view.dismissProgress();
                }
                break;
            case 0:
                break;
            default://未知错误
                // The server msg text is shown when errShow is set or in test mode; otherwise a
                // code of 42 outside test mode shows only the plain unknown-error text, without
                // the code.
                if(c.a(data, "errShow", false)){
                    if (view != null) {
                        view.showMessage(c.a(data, "msg","发生未知错误(" + c.a(data, "errCode", -1) + ")"));
                    }
                } else {
                    if (SignApplication.getInstance().isTestMode()) {
                        if (view != null) {
                            view.showMessage(c.a(data, "msg", "发生未知错误(" + c.a(data, "errCode", -1) + ")"));
                        }
                    } else {
                        if (view != null) {
                            view.showMessage("发生未知错误");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showWarning(String msg) {

    }

    @Override
    public void showMessage(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void showDialogError(ApiResult data) {

    }

    @Override
    public void showError(ApiResult data) {

    }

    @Override
    public void showUser(AccountInfo data) {
        // The toast appears only for a disabled account, and only while a view is attached.
        if (!AccountInfo.isNotDisabled(data) && view != null) {
            SignApplication.getInstance().showToast("账号已注销");
            view.dismissProgress();
        }
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {

    }

    @Override
    public void handleResponse(JSONObject data) {
        MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), data.toString());
        // Same login-invalid handling as handleData, but any other code shows nothing.
        switch (c.a(data, "errCode", -1)) {
            case 10101:
            case 2022:
            case 5001:
            case 5004:
            case 10000:
            case 1007:
                SignApplication.getInstance().resetUserInfo();
                if (view != null) {
                    view.showMessage("登录信息失效，请重新登录！");
                    view.dismissProgress();
                }
                break;
            case 0:
                break;
            default://未知错误
                break;
        }
    }
}

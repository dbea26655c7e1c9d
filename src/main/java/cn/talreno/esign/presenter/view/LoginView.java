/*
 * Declares callbacks receiving raw JSON for register, reset, bind, unbind and login. It also
 * declares status callbacks that take a code, a message and a boxed Boolean, which may be null.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface LoginView extends BaseView {

    void showRegisterData(JSONObject data);

    void showRegisterStatus(int code, String msg, Boolean status);

    void showResetData(JSONObject data);

    void showBindData(JSONObject data);

    void showUnbindData(JSONObject data);

    void showLoginData(JSONObject data);

    void showLoginStatus(int code, String msg, Boolean status);
}

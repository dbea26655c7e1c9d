/*
 * Declares raw JSON callbacks for token, login and logout, and two state callbacks that each take
 * a code, a message and a boxed Boolean.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface TokenView extends BaseView {

    void showTokenData(JSONObject data);

    void showTokenState(int code, String msg, Boolean status);

    void showLoginData(JSONObject data);

    void showLoginState(int code, String msg, Boolean status);

    void showLogoutData(JSONObject data);
}

/*
 * Declares verification callbacks taking an int code, a text message or raw JSON objects, plus one
 * taking a message with an int and a flag string.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface VerifyView extends BaseView {

    void showVerifyCode(int code);

    void showVerifyText(String msg);

    void showVerifyDetail(JSONObject detail);

    void showVerifyData(JSONObject data);

    void showVerifyResult(JSONObject result);

    void showVerifyAt(String msg, int variable, String flag);
}

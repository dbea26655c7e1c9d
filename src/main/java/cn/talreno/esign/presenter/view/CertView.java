/*
 * Declares callbacks that show certificate data, detail, status, info and error as raw JSON
 * objects, plus a text message.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface CertView extends BaseView {

    void showCertData(JSONObject data);

    void showCertText(String msg);

    void showCertDetail(JSONObject detail);

    void showCertStatus(JSONObject status);

    void showCertInfo(JSONObject info);

    void showCertError(JSONObject error);
}

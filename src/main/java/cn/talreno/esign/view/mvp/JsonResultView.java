/*
 * Two callbacks that split a raw JSONObject result into success and failure.
 */
package cn.talreno.esign.view.mvp;

import org.json.JSONObject;

public interface JsonResultView extends BaseView {
    void onJsonSuccess(JSONObject json);
    void onJsonFail(JSONObject json);
}

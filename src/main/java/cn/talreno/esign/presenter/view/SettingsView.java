/*
 * Declares a reset signal, a raw JSON settings callback, and two separate ApiResult failure
 * callbacks.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface SettingsView extends BaseView {

    void onReset();

    void showSettings(JSONObject data);

    void showSettingsError(ApiResult result);

    void showSaveSettingsError(ApiResult result);
}

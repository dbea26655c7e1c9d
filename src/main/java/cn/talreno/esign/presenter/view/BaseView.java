/*
 * Declares the base callbacks extended by the other view interfaces except MarkerView and
 * PermissionView, covering raw JSON, AccountInfo display, ApiResult errors and text messages.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface BaseView {

    void handleData(JSONObject data);

    /**
     * Each presenter here calls this with the raw JSON of a failed reply before its
     * method-specific error callback.
     */
    void handleResponse(JSONObject data);

    void showAccount(AccountInfo account);

    void showDialogError(ApiResult result);

    void showUser(AccountInfo info);

    void showError(ApiResult error);

    void showMessage(String msg);

    void showWarning(String msg);
}

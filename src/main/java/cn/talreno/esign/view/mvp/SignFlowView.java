/*
 * Callbacks for a signing flow: the start as ApiResult, then step, progress, success, failure and
 * cancel, each as raw JSON.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface SignFlowView extends BaseView {
    void onSignStart(ApiResult result);
    void onSignStep(JSONObject json);
    void onSignSuccess(JSONObject json);
    void onSignFail(JSONObject json);
    void onSignCancel(JSONObject json);
    void onSignProgress(JSONObject json);
}

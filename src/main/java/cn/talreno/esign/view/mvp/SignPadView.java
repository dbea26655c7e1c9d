/*
 * Callbacks for raw signing pad JSON data and for a pad document ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface SignPadView extends BaseView {
    void onPadData(JSONObject json);
    void onPadDocument(ApiResult result);
}

/*
 * Declares callbacks for detail and summary JSON, a loading signal, and separate ApiResult
 * callbacks for detail, check and save failures.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface DetailView extends BaseView {

    void showDetailError(ApiResult result);

    void showSummary(JSONObject data);

    void showCheckError(ApiResult result);

    void showDetailData(JSONObject data);

    void onLoading();

    void showSaveFailure(ApiResult result);
}

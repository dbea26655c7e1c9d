/*
 * Declares show and hide progress signals, several callbacks that each take a raw JSON object, and
 * a status callback with a code, a message and a boxed Boolean.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface ProgressView extends BaseView {

    void showExtraData(JSONObject data);

    void hideProgress();

    void showLastData(JSONObject data);

    void showMoreData(JSONObject data);

    void showProgressState(int code, String msg, Boolean status);

    void showStatusData(JSONObject data);

    void showPageData(JSONObject data);

    void showProgress();
}

/*
 * Extends BaseView with raw JSON callbacks for record data, list and detail, and an ApiResult
 * failure callback.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface RecordView extends BaseView {

    void showRecordError(ApiResult result);

    void showRecordData(JSONObject data);

    void showRecordList(JSONObject data);

    void showRecordDetail(JSONObject data);
}

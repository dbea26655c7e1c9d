/*
 * Declares order callbacks that each take a raw JSON object for data, list, summary, detail or
 * status, plus an ApiResult failure callback.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface OrderView extends BaseView {

    void showOrderData(JSONObject data);

    void showOrderList(JSONObject data);

    void showOrderSummary(JSONObject data);

    void showOrderError(ApiResult result);

    void showOrderDetail(JSONObject data);

    void showOrderStatus(JSONObject data);
}

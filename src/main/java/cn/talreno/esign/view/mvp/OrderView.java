/*
 * Callbacks for orders: raw JSON for data, errors, extra, done and cancel, plus a result and an
 * update, each given as an int, a String and a Boolean.
 */
package cn.talreno.esign.view.mvp;

import org.json.JSONObject;

public interface OrderView extends BaseView {
    void onOrderData(JSONObject json);
    void onOrderResult(int width, String height, Boolean x);
    void onOrderError(JSONObject json);
    void onOrderUpdate(int width, String height, Boolean x);
    void onOrderExtra(JSONObject json);
    void onOrderDone(JSONObject json);
    void onOrderCancel(JSONObject json);
}

/*
 * Extends BaseView with a raw JSON callback and a result callback taking five mixed values.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface SignView extends BaseView {

    void showSignData(JSONObject data);

    void showSignResult(int count, String data, Boolean left, int page, String total);
}

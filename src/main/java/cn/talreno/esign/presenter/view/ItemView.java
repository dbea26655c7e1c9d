/*
 * Extends BaseView with one callback that receives a raw JSON object.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface ItemView extends BaseView {

    void showItem(JSONObject data);
}

/*
 * Extends BaseView with two callbacks that each receive a raw JSON object.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface DetailPageView extends BaseView {

    void showDetail(JSONObject data);

    void showPage(JSONObject data);
}

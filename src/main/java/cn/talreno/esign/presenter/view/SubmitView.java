/*
 * Extends BaseView with a raw JSON callback and one taking an int code and a name.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface SubmitView extends BaseView {

    void showSubmitData(JSONObject data);

    void showSubmitResult(int code, String name);
}

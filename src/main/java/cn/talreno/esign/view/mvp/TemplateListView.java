/*
 * Callbacks for template lists: raw JSON for data, errors and extra, plus a result and an update,
 * each given as an int, a String and a Boolean.
 */
package cn.talreno.esign.view.mvp;

import org.json.JSONObject;

public interface TemplateListView extends BaseView {
    void onTemplateData(JSONObject json);
    void onTemplateResult(int width, String height, Boolean x);
    void onTemplateError(JSONObject json);
    void onTemplateUpdate(int width, String height, Boolean x);
    void onTemplateExtra(JSONObject json);
}

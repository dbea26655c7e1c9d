/*
 * Callbacks for a full result made of five values ending in a file path, and for raw JSON data.
 */
package cn.talreno.esign.view.mvp;

import org.json.JSONObject;

public interface ResultView extends BaseView {
    void onResultFull(int width, String sort, Boolean height, int total, String filePath);
    void onResultData(JSONObject json);
}

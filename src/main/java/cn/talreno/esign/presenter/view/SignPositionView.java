/*
 * Extends BaseView with a raw JSON callback and one receiving an index with x, y, width and
 * height.
 */
package cn.talreno.esign.presenter.view;

import org.json.JSONObject;

public interface SignPositionView extends BaseView {

    void showSignPositionData(JSONObject data);

    void showSignPosition(int position, int x, int y, int width, int height);
}

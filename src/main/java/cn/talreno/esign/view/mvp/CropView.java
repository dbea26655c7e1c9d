/*
 * Callbacks for raw crop JSON data and for a crop rect given as five ints: width, height, index,
 * key and value.
 */
package cn.talreno.esign.view.mvp;

import org.json.JSONObject;

public interface CropView extends BaseView {
    void onCropData(JSONObject json);
    void onCropRect(int width, int height, int index, int key, int value);
}

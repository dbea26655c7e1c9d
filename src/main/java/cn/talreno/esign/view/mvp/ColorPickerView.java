/*
 * Callbacks that pass a picked color's SealListResponse and a document result as ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.SealListResponse;

public interface ColorPickerView extends BaseView {
    void onColorPicked(SealListResponse response);
    void onColorDocument(ApiResult result);
}

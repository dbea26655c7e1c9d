/*
 * Same shape as SealNameView, for previews: a document ApiResult and a result made of an int plus
 * a String.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

public interface SealPreviewView extends BaseView {
    void onPreviewDocument(ApiResult result);
    void onPreviewResult(int width, String height);
}

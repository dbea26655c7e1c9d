/*
 * Same shape as DocumentPageView: a range key with width and height, and a document ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

public interface DocumentRangeView extends BaseView {
    void onRangeKey(String key, int width, int height);
    void onRangeDocument(ApiResult result);
}

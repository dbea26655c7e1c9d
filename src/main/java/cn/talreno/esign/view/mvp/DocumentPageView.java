/*
 * Callbacks for a page key given with width and height, and for a page document result.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

public interface DocumentPageView extends BaseView {
    void onPageKey(String key, int width, int height);
    void onPageDocument(ApiResult result);
}

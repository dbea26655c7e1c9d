/*
 * Callbacks for a seal name document result and for a result made of an int plus a String.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;

public interface SealNameView extends BaseView {
    void onSealNameDocument(ApiResult result);
    void onSealNameResult(int width, String height);
}

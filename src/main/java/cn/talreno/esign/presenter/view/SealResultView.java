/*
 * Declares the callbacks UploadPresenter reaches by casting its view: showSealResult on success
 * and showSealError on failure.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.MenuListResponse;

public interface SealResultView extends BaseView {
    void showSealError(ApiResult result);

    void showSealResult(MenuListResponse result);
}

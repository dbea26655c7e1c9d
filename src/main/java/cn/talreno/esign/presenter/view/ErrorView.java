/*
 * Extends BaseView with an ApiResult detail callback and a plain-text one.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

public interface ErrorView extends BaseView {

    void showErrorDetail(ApiResult error);

    void showErrorText(String msg);
}

/*
 * Extends BaseView with an AccountInfo callback and an ApiResult failure callback.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

public interface SealView extends BaseView {

    void showSealError(ApiResult result);

    void showSealAccount(AccountInfo result);
}

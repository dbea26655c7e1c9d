/*
 * Redeclares showAccount and showDialogError from BaseView with identical signatures, and adds an
 * AccountInfo callback and one taking two ints.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

public interface ReviseView extends BaseView {

    @Override
    void showAccount(AccountInfo account);

    @Override
    void showDialogError(ApiResult result);

    void showReviseAccount(AccountInfo info);

    void showRevise(int flag, int position);
}

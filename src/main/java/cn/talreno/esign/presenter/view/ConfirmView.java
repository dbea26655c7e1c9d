/*
 * Extends BaseView with one callback that receives an AccountInfo for confirmation.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;

public interface ConfirmView extends BaseView {

    void showConfirmAccount(AccountInfo info);
}

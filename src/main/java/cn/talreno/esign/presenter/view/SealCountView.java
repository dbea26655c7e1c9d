/*
 * Extends BaseView with one callback receiving an AccountInfo.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;

public interface SealCountView extends BaseView {

    void showSealCount(AccountInfo info);
}

/*
 * Extends BaseView with one callback receiving an AccountInfo.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;

public interface NoticeView extends BaseView {

    void showNoticeAccount(AccountInfo info);
}

/*
 * Extends BaseView with one callback receiving an AccountInfo to display.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;

public interface CompanyInfoView extends BaseView {

    void showCompanyInfo(AccountInfo info);
}

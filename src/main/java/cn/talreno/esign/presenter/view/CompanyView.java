/*
 * Extends BaseView with callbacks for raw company JSON and for an AccountInfo.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;

import org.json.JSONObject;

public interface CompanyView extends BaseView {

    void showCompanyData(JSONObject data);

    void showCompany(AccountInfo info);
}

/*
 * Report callbacks for a chosen PageInfo, a signer, and raw JSON data or errors; this interface
 * does not extend BaseView.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.contract.model.PageInfo;

import org.json.JSONObject;

public interface ReportView {
    void onReportChosen(PageInfo pageInfo);
    void onReportSigner(AccountInfo accountInfo);
    void onReportData(JSONObject json);
    void onReportError(JSONObject json);
}

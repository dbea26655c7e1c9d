/*
 * Callbacks that pass a chosen certificate as PageInfo and certificate data as a raw JSONObject.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.contract.model.PageInfo;

import org.json.JSONObject;

public interface CertificateView extends BaseView {
    void onCertificateChosen(PageInfo pageInfo);
    void onCertificateData(JSONObject json);
}

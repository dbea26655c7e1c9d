/*
 * Extends BaseView with a raw JSON callback and one receiving a PageInfo object.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.contract.model.PageInfo;

import org.json.JSONObject;

public interface TemplateView extends BaseView {

    void showTemplateData(JSONObject data);

    void showTemplate(PageInfo result);
}

/*
 * Feeds a ReportView from two helpers. loadTemplates asks UserInfoPresenter for user info, and
 * requestTemplate asks FooterPresenter for a filtered list. Their ItemView and TemplateView
 * callbacks cast view to ReportView and forward each result, so the view given to the constructor
 * must implement ReportView.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.account.level.AccountFilter;
import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.FooterPresenter;
import cn.talreno.esign.presenter.UserInfoPresenter;
import cn.talreno.esign.presenter.view.ItemView;
import cn.talreno.esign.presenter.view.TemplateView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.ReportView;

import org.json.JSONObject;

public class TemplatePresenter extends BasePresenter implements ItemView, TemplateView {
    UserInfoPresenter headerPresenter;
    FooterPresenter footerPresenter;

    public TemplatePresenter(BaseView view) {
        super(view);
        headerPresenter = new UserInfoPresenter(this);
        footerPresenter = new FooterPresenter(this);
    }

    public void loadTemplates() {
        headerPresenter.loadUserInfo();
    }


    @Override
    public void showTemplate(PageInfo templateInfo) {
        ((ReportView) view).onReportChosen(templateInfo);
    }

    @Override
    public void showItem(JSONObject dataJson) {
        ((ReportView) view).onReportData(dataJson);
    }

    /**
     * Template data is sent to onReportError, while showItem uses onReportData.
     */
    @Override
    public void showTemplateData(JSONObject dataJson) {
        ((ReportView) view).onReportError(dataJson);
    }

    /**
     * The filter is always AccountFilter.standrad; pageNo and the int named email pass through in
     * that order.
     */
    public void requestTemplate(int pageNo, int email) {
       footerPresenter.loadFiltered(pageNo,email,AccountFilter.standrad);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((ReportView) view).onReportSigner(accountInfo);
    }
}

package cn.talreno.esign.presenter.user;

import cn.talreno.account.level.AccountFilter;
import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.esign.presenter.FooterPresenter;
import cn.talreno.esign.presenter.view.TemplateView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.CertificateView;

import org.json.JSONObject;

/**
 * 合同模版列表：分页获取标准模版
 */
public class UpgradePresenter extends BasePresenter implements TemplateView {
    FooterPresenter footerPresenter;

    public UpgradePresenter(CertificateView view) {
        super(view);
        footerPresenter = new FooterPresenter(this);
    }

    public void upgradeVip(int pageOffset, int pageSize) {
        footerPresenter.loadFiltered(pageOffset, pageSize, AccountFilter.standrad);
    }

    @Override
    public void showTemplate(PageInfo pageInfo) {
        ((CertificateView) view).onCertificateChosen(pageInfo);
    }

    @Override
    public void showTemplateData(JSONObject data) {
        ((CertificateView) view).onCertificateData(data);
    }
}

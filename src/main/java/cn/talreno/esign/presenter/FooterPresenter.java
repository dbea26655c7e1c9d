package cn.talreno.esign.presenter;

import cn.talreno.account.level.AccountFilter;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.esign.presenter.view.TemplateView;

import org.json.JSONObject;

/**
 * 按类型分页获取合同模版
 */
public class FooterPresenter extends BasePresenter {

    public FooterPresenter(TemplateView view) {
        super(view);
    }

    public void loadFiltered(int startIndex, int pageSize, AccountFilter filter) {
        ApiClient.requestList(startIndex, pageSize, filter, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((TemplateView) view).showTemplate(PageInfo.fromJson(data_j));
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((TemplateView) view).showTemplateData(data_j);
            }
        });
    }
}

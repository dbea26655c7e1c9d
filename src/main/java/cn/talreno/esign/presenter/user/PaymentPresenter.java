package cn.talreno.esign.presenter.user;

import cn.trinea.android.common.a.c;
import cn.talreno.account.level.AccountLevel;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.SealPreviewView;

import org.json.JSONObject;

/**
 * 按附件合同模版和填写的内容生成合同草稿
 */
public class PaymentPresenter extends BasePresenter {

    public PaymentPresenter(SealPreviewView view) {
        super(view);
    }

    public void submitOrder(int templateId, String data) {
        ApiClient.createTemplate(templateId, data, AccountLevel.StandardToDraft, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((SealPreviewView) view).onPreviewResult(c.a(data_j, "docId", 0), c.a(data_j, "url", ""));
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                handleData(data_j);
                ((SealPreviewView) view).onPreviewDocument(new ApiResult(data_j));
            }
        });
    }
}

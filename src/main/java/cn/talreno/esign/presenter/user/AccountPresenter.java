package cn.talreno.esign.presenter.user;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.ProgressView;
import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.ShareView;

import org.json.JSONObject;

/**
 * 合同模版实名：发送短信验证码，校验手机号和验证码
 */
public class AccountPresenter extends BasePresenter implements ProgressView {
    cn.talreno.esign.presenter.AccountPresenter accountModel;

    public AccountPresenter(ShareView view) {
        super(view);
        accountModel = new cn.talreno.esign.presenter.AccountPresenter(this);
    }

    // 发送短信验证码
    public void requestVerification(String mobile) {
        accountModel.requestCode(mobile);
    }

    // 校验手机验证码
    public void loginAccount(String mobile, String code) {
        ApiClient.checkCode("", mobile, code, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((ShareView) view).onShareDone();
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                handleData(data_j);
                ((ShareView) view).onShareDocument(new ApiResult(data_j));
            }
        });
    }

    @Override
    public void showStatusData(JSONObject data) {
        ((ShareView) view).onShareData(data);
    }

    @Override
    public void showExtraData(JSONObject data) {
        ((ShareView) view).onShareRevoke(new ApiResult(data));
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLastData(JSONObject data) {
    }

    @Override
    public void showMoreData(JSONObject data) {
    }

    @Override
    public void showProgressState(int code, String msg, Boolean status) {
    }

    @Override
    public void showPageData(JSONObject data) {
    }

    @Override
    public void showProgress() {
    }
}

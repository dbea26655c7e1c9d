package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.UserTaBean;
import cn.talreno.esign.presenter.view.ShareView;

import org.json.JSONObject;

/**
 * 按账号（手机或邮箱）查询对方的账户信息
 */
public class AccountRequestPresenter extends BasePresenter {

    public AccountRequestPresenter(ShareView view) {
        super(view);
    }

    public void requestAccount(final String account, final boolean register) {
        ApiClient.queryInfo(account, 0, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((ShareView) view).showShareResult(account, UserTaBean.fromJson(data_j, account), register);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((ShareView) view).showShareError(account, new ApiResult(data_j), register);
            }
        });
    }
}

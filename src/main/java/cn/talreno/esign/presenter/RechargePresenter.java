/*
 * Sends a price to ApiClient.checkPrice and routes the reply to a view that must implement
 * ProfileView. On success it passes the raw JSON. On failure it calls handleData and then passes
 * an ApiResult built from the reply.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.ProfileView;

import org.json.JSONObject;

public class RechargePresenter extends BasePresenter {

    public RechargePresenter(BaseView view) {
        super(view);
    }

    /**
     * The price is passed on as a double exactly as given; no rounding or range check happens
     * here.
     */
    public void recharge(double price) {
        ApiClient.checkPrice(price, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((ProfileView)view).showProfileData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ApiResult result = new ApiResult(data_j);
                ((ProfileView)view).showProfileError(result);
            }
        });
    }

}

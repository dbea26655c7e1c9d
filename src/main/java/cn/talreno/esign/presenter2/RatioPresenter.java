/*
 * Passes a ratio to RechargePresenter.recharge and relays its ProfileView data and error results
 * to a SignPadView as onPadData and onPadDocument.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.RechargePresenter;
import cn.talreno.esign.presenter.view.ProfileView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignPadView;

import org.json.JSONObject;

public class RatioPresenter extends BasePresenter implements ProfileView {
    RechargePresenter helper = new RechargePresenter(this);

    public RatioPresenter(BaseView view) {
        super(view);
    }

    /**
     * The double is passed on unchanged; no range check is done here.
     */
    public void setRatio(double ratio) {
        helper.recharge(ratio);
    }

    @Override
    public void showProfileData(JSONObject data) {
        ((SignPadView) this.view).onPadData(data);
    }

    @Override
    public void showProfileError(ApiResult error) {
        ((SignPadView) this.view).onPadDocument(error);
    }
}

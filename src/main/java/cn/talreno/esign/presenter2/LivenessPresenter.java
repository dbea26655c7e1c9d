/*
 * Asks AccountPresenter2 to refresh the server configuration and forwards the resulting
 * ServerConfig and list data to a SealDetailView; the header, item, start and finish callbacks are
 * left empty.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter.AccountPresenter2;
import cn.talreno.esign.presenter.view.ActionView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SealDetailView;

import org.json.JSONObject;

public class LivenessPresenter extends BasePresenter implements ActionView {
    AccountPresenter2 helper = new AccountPresenter2(this);

    public LivenessPresenter(BaseView view) {
        super(view);
    }

    @Override
    public void setCallback(ServerConfig data) {
        ((SealDetailView) this.view).onSealDetail(data);
    }

    @Override
    public void showListData(JSONObject data) {
        ((SealDetailView) this.view).onSealDetailData(data);
    }

    @Override
    public void showHeaderData(JSONObject data) {
    }

    @Override
    public void showItemData(JSONObject data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Entry point for the screen; results arrive later through setCallback and showListData.
     */
    public void start() {
        helper.refreshConfig();
    }
}

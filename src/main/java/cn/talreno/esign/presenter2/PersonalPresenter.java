/*
 * Sends a sign request through SignFlowPresenter using the user key stored in SignApplication, and
 * acts as its DetailPageView. showPage forwards its JSON to onJsonSuccess and showDetail forwards
 * its JSON to onJsonFail on the JsonResultView. handleData and showMessage are empty.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter.SignFlowPresenter;
import cn.talreno.esign.presenter.view.DetailPageView;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.mvp.JsonResultView;

import org.json.JSONObject;

public class PersonalPresenter extends BasePresenter implements DetailPageView {
    private SignFlowPresenter signFlowPresenter;

    public PersonalPresenter(JsonResultView view) {
        super(view);
        signFlowPresenter = new SignFlowPresenter(this);
    }

    public void submitPersonal(String sealName, String imgBase64, int callbackType) {
        String userUid = SignApplication.getInstance().getUserKey();
        // The user key goes in the second slot when DialogUtil.isValidText accepts it and in the
        // first slot otherwise, with null in the other. The remaining three values pass through
        // unchanged.
        if (DialogUtil.isValidText(userUid))
            signFlowPresenter.sendSignRequest(null, userUid, sealName, imgBase64,
                    callbackType);
        else
            signFlowPresenter.sendSignRequest(userUid, null, sealName, imgBase64,
                    callbackType);


    }

    @Override
    public void handleData(JSONObject data) {

    }

    @Override
    public void showDetail(JSONObject data) {
        ((JsonResultView) view).onJsonFail(data);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showPage(JSONObject data) {
        ((JsonResultView) view).onJsonSuccess(data);
    }
}

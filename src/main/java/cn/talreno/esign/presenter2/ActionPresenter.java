/*
 * Sends a sign request through ActionHelper and passes the helper's SignView results on to the
 * screen, which must implement ResultView because both callbacks cast the view to it.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.presenter.ActionHelper;
import cn.talreno.esign.presenter.view.SignView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.ResultView;

import org.json.JSONObject;

public class ActionPresenter extends BasePresenter implements SignView {
    /**
     * The helper gets this presenter as its SignView, so its results come back through
     * showSignResult and showSignData.
     */
    ActionHelper helper = new ActionHelper(this);

    public ActionPresenter(BaseView view) {
        super(view);
    }

    public void sendRequest(int fileName, String code) {
        helper.sendRequest(fileName, code);
    }

    @Override
    public void showSignResult(int showStatus, String code, Boolean showSignView, int fileName, String extra) {
        ((ResultView) this.view).onResultFull(showStatus, code, showSignView, fileName, extra);
    }

    @Override
    public void showSignData(JSONObject data) {
        ((ResultView) this.view).onResultData(data);
    }
}

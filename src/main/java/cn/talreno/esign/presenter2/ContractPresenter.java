/*
 * Forwards code and contract actions to VerifyPresenter2 and turns its ScanView callbacks into
 * SealView calls on this presenter's view. Three callbacks drop their JSONObject argument and only
 * signal a state: showScanData starts loading, showScanList ends it and showScanDetail asks for a
 * retry. Only showScanState passes its values through.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.presenter.VerifyPresenter2;
import cn.talreno.esign.presenter.view.ScanView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SealView;

import org.json.JSONObject;

public class ContractPresenter extends BasePresenter implements ScanView {
    VerifyPresenter2 verifyPresenter2;

    public ContractPresenter(BaseView view) {
        super(view);
        verifyPresenter2 = new VerifyPresenter2(this);
    }

    /**
     * sendCode only fetches records for the code; confirming is done separately by checkCode.
     */
    public void sendCode(String verifyCode) {
        verifyPresenter2.fetchRecords(verifyCode);
    }

    /**
     * checkCode and resetCode share confirmAction and differ only in which of the first two
     * arguments is null.
     */
    public void checkCode(String verifyCode, String webOrgName) {
        verifyPresenter2.confirmAction(null, verifyCode, webOrgName);
    }

    public void resetCode(String type,String webOrgName) {
        verifyPresenter2.confirmAction(type, null, webOrgName);
    }

    public void submitContract(String contractCode) {
        verifyPresenter2.checkResult(contractCode);

    }

    @Override
    public void showScanData(JSONObject data) {
        ((SealView) view).onLoadStart();
    }

    @Override
    public void showScanList(JSONObject data) {
        ((SealView) view).onLoadEnd();
    }

    @Override
    public void startScan() {
        ((SealView) view).onEmpty();
    }

    @Override
    public void showScanState(int state, String msg, Boolean isFile) {
        ((SealView) view).onSealResult(state, msg, isFile);
    }

    @Override
    public void showScanDetail(JSONObject data) {
        ((SealView) view).onRetry();
    }
}

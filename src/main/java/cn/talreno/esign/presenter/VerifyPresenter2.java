/*
 * Runs three verification requests and hands the results to the view, cast to ScanView on each
 * path that needs it. A successful checkCode starts scanning, while the other two pass the
 * response JSON on. Every failure goes to handleData first, and fetchRecords and checkResult then
 * show extra error state.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.ScanView;

import org.json.JSONObject;

public class VerifyPresenter2 extends BasePresenter {

    public VerifyPresenter2(BaseView view) {
        super(view);
    }

    public void fetchRecords(String result) {
        ApiClient.sendCode(result, 0, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A null success response is skipped and the view is not notified.
                if (response != null) {
                    ((ScanView) view).showScanData(response);
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
                ((ScanView) view).showScanList(response);
            }
        });
    }

    public void confirmAction(String no, String pwd, String name) {
        ApiClient.checkCode(no, pwd, name, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ((ScanView) view).startScan();
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
            }
        });
    }

    public void checkResult(String token) {
        ApiClient.sendEmailCode(token, 0, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ((ScanView) view).showScanDetail(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
                // Three entries are read by key, each with a literal of its type (true, "" and -1)
                // as the last argument. They are forwarded to showScanState in the order code,
                // message, show flag.
                Boolean errShow = cn.trinea.android.common.a.c.a(response, "errShow", true);
                String msg = cn.trinea.android.common.a.c.a(response, "msg", "");
                int errCode = cn.trinea.android.common.a.c.a(response, "errCode", -1);
                ((ScanView) view).showScanState(errCode, msg, errShow);
            }
        });
    }
}

/*
 * Fetches two document counts for the current account and device, those waiting for the user and
 * those waiting for others, and passes them to a SignPositionView. Failures go to handleData, then
 * the raw JSON goes to showSignPositionData.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter.view.SignPositionView;

import org.json.JSONObject;

public class HomePresenter extends BasePresenter {

    public HomePresenter(SignPositionView view) {
        super(view);
    }

    /** 获取待我签和待他人签的文档数量 */
    public void loadCounts() {
        ApiClient.getUnreadDocs(SignApplication.getInstance().getAccountId(),
                SignApplication.getInstance().getDeviceFingerprint(), new ResultCallback() {

                    @Override
                    public void onSuccess(final JSONObject data_j) {
                        // Both counts are read with 0 as the third argument. Only the first two
                        // arguments of showSignPosition carry data from the reply; the last three
                        // are always the literal 0.
                        int waitMeCount = c.a(data_j, "waitForMeCount", 0);
                        int waitTaCount = c.a(data_j, "waitForTaCount", 0);

                        ((SignPositionView)view).showSignPosition(waitMeCount, waitTaCount, 0, 0, 0);
                    }

                    @Override
                    public void onFailure(final JSONObject data_j) {
                        view.handleData(data_j);

                        ((SignPositionView)view).showSignPositionData(data_j);
                    }
                });
    }

}

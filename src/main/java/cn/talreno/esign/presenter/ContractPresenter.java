/*
 * Three server calls whose replies all go to a view that must implement TokenView. loadContract
 * sends flowId to ApiClient.sendEmailCode with a second argument of 0. submitContract sends
 * accessKey, flowId and token through ApiClient.resetPassword. loadContractStatus sends accessKey
 * through ApiClient.sendCode with a second argument of 0. Successes hand the raw JSON to
 * showTokenData, showLogoutData or showLoginData. The two code-sending calls report errCode, msg
 * and errShow from a failed reply as a state, while submitContract only forwards failures to
 * handleData.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.TokenView;

import org.json.JSONObject;

public class ContractPresenter extends BasePresenter {

    public ContractPresenter(BaseView view) {
        super(view);
    }

    public void loadContract(String flowId) {
        ApiClient.sendEmailCode(flowId, 0, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((TokenView)view).showTokenData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                // The three values are taken from the same failed reply, with true, an empty
                // string and -1 as the third arguments, and are passed on in code, message, flag
                // order.
                Boolean errShow_b = c.a(data_j, "errShow", Boolean.valueOf(true));
                String errMsg_s = c.a(data_j, "msg", "");
                int errCode_i = c.a(data_j, "errCode", -1);

                ((TokenView)view).showTokenState(errCode_i, errMsg_s, errShow_b);
            }
        });
    }

    public void submitContract(final String accessKey, final String flowId, final String token) {
        ApiClient.resetPassword(accessKey, flowId, token, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((TokenView)view).showLogoutData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                // No state method is called here, so the view only learns of a failure through
                // handleData.
                view.handleData(data_j);
            }
        });
    }

    public void loadContractStatus(final String accessKey) {
        ApiClient.sendCode(accessKey, 0, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((TokenView)view).showLoginData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                // Unlike loadContract, this failure path skips handleData, so showLoginState is
                // the only reaction.
                Boolean errShow_b = c.a(data_j, "errShow", Boolean.valueOf(true));
                String errMsg_s = c.a(data_j, "msg", "");
                int errCode_i = c.a(data_j, "errCode", -1);

                ((TokenView)view).showLoginState(errCode_i, errMsg_s, errShow_b);
            }
        });
    }

}

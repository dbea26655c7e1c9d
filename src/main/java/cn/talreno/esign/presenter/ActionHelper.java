package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.presenter.view.SignView;

import org.json.JSONObject;

/**
 * 回答安全问题
 */
public class ActionHelper extends BasePresenter {

    public ActionHelper(SignView view) {
        super(view);
    }

    public void sendRequest(final int index, final String answer) {
        ApiClient.verifyAnswer(index, answer, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((SignView) view).showSignData(data_j);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleResponse(data_j);
                ((SignView) view).showSignResult(c.a(data_j, "errCode", -1), c.a(data_j, "msg", "答案错误"),
                        c.a(data_j, "errShow", false), index, answer);
            }
        });
    }
}

/*
 * Submits identity-check parameters to ApiClient.setAlert. Success shows the loading view and
 * failure hides it; neither response body is used.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.LoadingView;

import org.json.JSONObject;

public class VerifyPresenter extends BasePresenter {

	public VerifyPresenter(BaseView view) {
		super(view);
	}

	/**
	 * All six parameters are forwarded to setAlert in the same order.
	 */
	public void verifyIdentity(int idType, int flag, int bankType, int cardType,
			String account, String bankCardId) {
		ApiClient.setAlert(idType, flag, bankType, cardType, account, bankCardId,
				new ResultCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						((LoadingView) view).showLoading();
					}

					@Override
					public void onFailure(JSONObject errValues) {
						((LoadingView) view).hideLoading();
					}
				});

	}

}

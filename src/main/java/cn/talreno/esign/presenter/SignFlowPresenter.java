/*
 * Sends a contract signing request and gives the raw JSON result, success or failure, to a
 * DetailPageView.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter.view.DetailPageView;

import org.json.JSONObject;

public class SignFlowPresenter extends BasePresenter {

	/**
	 * A typed copy of the view so callbacks can call DetailPageView methods without casting.
	 */
	private DetailPageView detailPageView;

	public SignFlowPresenter(DetailPageView view) {
		super(view);
		this.detailPageView = view;

	}

	/* 签署合同API */
	public void sendSignRequest(String contractId, String account,
			String caStr, String authToken, int signType) {

		// caStr is sent as given while authToken goes through a_2.a. The user type is read from
		// the application at call time.
		ApiClient.updatePassword(contractId, caStr, account, SignApplication
				.getInstance().getUserType(), a_2.a(authToken), signType,
				new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						detailPageView.showPage(response);
					}

					@Override
					public void onFailure(JSONObject errValues) {
						// Failures skip view.handleData and go straight to showDetail.
						detailPageView.showDetail(errValues);

					}
				});

	}

}

/*
 * Drives a contract detail screen: loading its info, submitting a signature, and checking sign
 * status. The constructor takes a BaseView, but every callback casts to DetailView. Failures are
 * wrapped in ApiResult before reaching the view.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.DetailView;

import org.json.JSONObject;

public class SealPresenter extends BasePresenter {

	public SealPresenter(BaseView view) {
		super(view);

	}

	public void fetchDetail(String contractId) {
		// Uses the same queryInfo call, with 0 as second argument, as
		// AccountPresenter.checkAccount.
		ApiClient.queryInfo(contractId, 0, new ResultCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				((DetailView) view).showDetailData(response);
			}

			@Override
			public void onFailure(JSONObject errValues) {
				// This failure path does not call view.handleData; only showDetailError sees it.
				ApiResult result = new ApiResult(errValues);
				((DetailView) view).showDetailError(result);
			}

		});

	}

	public void submitSignature(String contractId, String account,
			String caStr, String authToken, int signType) {
		// The user type is read from the application at call time, not cached in the presenter.
		String userType = SignApplication.getInstance().getUserType();
		// Both caStr and authToken go through a_2.a here, whereas SignFlowPresenter passes caStr
		// unchanged.
		ApiClient.updatePassword(contractId, a_2.a(caStr), account, userType,
				a_2.a(authToken), signType, new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						((DetailView) view).onLoading();
					}

					@Override
					public void onFailure(JSONObject errValues) {
						view.handleData(errValues);
						((DetailView) view).showSaveFailure(new ApiResult(
								errValues));
					}

				});

	}

	public void fetchStatus(String contractId) {
		ApiClient.querySignStatus(contractId, 2, new ResultCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				// A null response is skipped, so showSummary never receives null.
				if (response != null) {
					((DetailView) view).showSummary(response);
				}
			}

			@Override
			public void onFailure(JSONObject errValues) {
				ApiResult result = new ApiResult(errValues);
				((DetailView) view).showCheckError(result);
			}

		});

	}

}

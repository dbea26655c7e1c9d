/*
 * Sends account calls (profile, contact binding, verification codes, account lookup) to ApiClient
 * and hands each asynchronous result to the view. Every callback casts the inherited view field to
 * ProgressView. Most failures go first to view.handleData and then to a ProgressView method. The
 * calls are independent of each other and keep no state beyond the view.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.a_2;
import cn.trinea.android.common.a.c;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.presenter.view.ProgressView;

import org.json.JSONObject;

public class AccountPresenter extends BasePresenter {

	/**
	 * Taking a ProgressView here is what lets the ((ProgressView) view) casts in every callback
	 * succeed.
	 */
	public AccountPresenter(ProgressView view) {
		super(view);
	}

	public void fetchProfile(String accountToken) {
		// The token is passed through a_2.a before it reaches ApiClient.getProfile.
		ApiClient.getProfile(a_2.a(accountToken), new ResultCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				((ProgressView) view).showPageData(response);
			}

			@Override
			public void onFailure(JSONObject errValues) {
				view.handleData(errValues);
				((ProgressView) view).showLastData(errValues);
			}
		});
	}

	public void bindContact(String mobile, String checkNumber, String bankCardId) {
		ApiClient.bindMobile(mobile, checkNumber, bankCardId,
				new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						((ProgressView) view)
								.showProgress();
					}

					@Override
					public void onFailure(JSONObject errValues) {
						view.handleData(errValues);
						((ProgressView) view).hideProgress();
					}
				});

	}

	public void requestCode(String mobile) {
		// The literal 0 is the second argument to sendVerifyCode.
		ApiClient.sendVerifyCode(mobile, 0,
				new ResultCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						// A null response is skipped, so showStatusData is never called with null.
						if (response != null) {
							((ProgressView) view).showStatusData(response);
						}
					}

					@Override
					public void onFailure(JSONObject errValues) {
						view.handleData(errValues);
						((ProgressView) view).showExtraData(errValues);
					}
				});
	}

	public void checkAccount(String account) {
		ApiClient.queryInfo(account, 0,
				new ResultCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						((ProgressView) view).showMoreData(response);
					}

					@Override
					public void onFailure(JSONObject errValues) {
						view.handleData(errValues);

						// The results of the three c.a calls on errValues (keys errShow, msg,
						// errCode) reach showProgressState in reversed order: errCode, msg,
						// errShow.
						Boolean errShow = c.a(errValues,
								"errShow", Boolean.valueOf(true));
						String msg = c.a(errValues, "msg",
								"");
						int errCode = c.a(errValues,
								"errCode", -1);
						((ProgressView) view).showProgressState(errCode,
								msg, errShow);
					}
				});
	}

}

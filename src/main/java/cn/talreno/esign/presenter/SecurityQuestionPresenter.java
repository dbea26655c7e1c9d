/*
 * Saves two security question and answer pairs. The four values are sent to the server as one JSON
 * string. On success, the same values are copied into the cached AccountInfo, persisted, and
 * shown.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.SealView;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityQuestionPresenter extends BasePresenter {

	public SecurityQuestionPresenter(BaseView view) {
		super(view);
	}

	public void updateSecurityQuestions(final AccountInfo account) {
		JSONObject param = new JSONObject();
		// If a put throws, the exception is only printed and the request is still sent with
		// whatever keys were added.
		try {
			param.put("pwdRequest", account.getPwdRequest());
			// The answer keys are filled from the getPwdHash and getPwdHash2 values of the
			// argument.
			param.put("pwdAnswer", account.getPwdHash());
			param.put("pwdRequest2", account.getPwdRequest2());
			param.put("pwdAnswer2", account.getPwdHash2());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiClient.updateUserInfo(param.toString(),
				new ResultCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							AccountInfo info = SignApplication.getInstance()
									.getUserInfo();

							// The cache is updated from the argument, not from the server
							// response.
							info.setPwdRequest(account.getPwdRequest());
							info.setPwdHash(account.getPwdHash());
							info.setPwdRequest2(account.getPwdRequest2());
							info.setPwdHash2(account.getPwdHash2());
							info.save();

							((SealView) view).showSealAccount(info);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(JSONObject errValues) {
						// On failure, the error is both handled and shown as an ApiResult.
						ApiResult result = new ApiResult(errValues);
						view.handleData(errValues);
						((SealView) view).showSealError(result);

					}
				});

	}

}

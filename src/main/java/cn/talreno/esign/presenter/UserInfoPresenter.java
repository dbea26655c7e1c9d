/*
 * Loads the current user's info, builds an AccountInfo with the application's user key, caches it
 * on the singleton, and shows it.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.ItemView;

import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter {

	public UserInfoPresenter(BaseView view) {
		super(view);
	}

	/**
	 * Overrides BasePresenter's loadUserInfo, so callers reach it through the base type.
	 */
	@Override
	public void loadUserInfo() {

		ApiClient.getUserInfo(new ResultCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				AccountInfo info = AccountInfo.fromJson(response,
						SignApplication.getInstance().getUserKey());
				// The cache is set before the view methods run, so any reads they make see the new
				// info.
				SignApplication.getInstance().setUserInfo(info);
				view.showUser(info);
				view.showAccount(info);
			}

			@Override
			public void onFailure(JSONObject errValues) {
				((ItemView) view).showItem(errValues);

			}
		});

	}

}

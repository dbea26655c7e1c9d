/*
 * Sends logout with no callback and closes the view right away, without waiting for any server
 * reply.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.ClosableView;

public class SignOutPresenter extends BasePresenter {

	public SignOutPresenter(BaseView baseView) {
		super(baseView);
	}

	public void signOut() {

		ApiClient.logout(null);
		((ClosableView) view).dismiss();

	}

}

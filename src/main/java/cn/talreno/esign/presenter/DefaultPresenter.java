/*
 * Presenter with no behaviour of its own; it only binds a BaseView through BasePresenter.
 */
package cn.talreno.esign.presenter;

import cn.talreno.esign.presenter.view.BaseView;

public class DefaultPresenter extends BasePresenter {

	public DefaultPresenter(BaseView view) {
		super(view);
	}

}

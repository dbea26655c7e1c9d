/*
 * Binds a BaseView to the raw BasePresenter type and adds nothing else.
 */
package cn.talreno.esign.presenter;

import cn.talreno.esign.presenter.view.BaseView;

public class AuxiliaryPresenter extends BasePresenter {
    public AuxiliaryPresenter(BaseView view) {
        super(view);
    }

}

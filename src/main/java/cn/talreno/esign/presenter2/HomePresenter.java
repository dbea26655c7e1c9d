/*
 * Only builds an AuxiliaryPresenter that reports to this object; it exposes no methods of its own.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.presenter.AuxiliaryPresenter;
import cn.talreno.esign.view.mvp.BaseView;

public class HomePresenter extends BasePresenter {
    AuxiliaryPresenter auxiliaryPresenter;

    public HomePresenter(BaseView view) {
        super(view);
        auxiliaryPresenter = new AuxiliaryPresenter(this);
    }

}

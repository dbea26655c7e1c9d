package cn.talreno.esign.presenter.user;

import cn.talreno.esign.presenter2.BasePresenter;
import cn.talreno.esign.view.mvp.BlankView;

/**
 * 合同模版填写页面的 presenter（页面没有服务端请求）
 */
public class SettingsPresenter extends BasePresenter {

    public SettingsPresenter(BlankView view) {
        super(view);
    }
}

package cn.talreno.esign.presenter;

import cn.talreno.esign.presenter.view.SettingsView;

/**
 * 签署设置（SignSettingsPresenter 的列表模型；没有调用的请求）
 */
public class SettingsPresenter extends BasePresenter {

    public SettingsPresenter(SettingsView view) {
        super(view);
    }
}

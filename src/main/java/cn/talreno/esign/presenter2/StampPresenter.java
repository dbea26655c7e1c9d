/*
 * Requests seal creation through SealPresenter2 and relays its ListErrorView page and error
 * callbacks to a DocumentPageView.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.SealPresenter2;
import cn.talreno.esign.presenter.view.ListErrorView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.DocumentPageView;

public class StampPresenter extends BasePresenter implements ListErrorView {
    SealPresenter2 helper = new SealPresenter2(this);

    public StampPresenter(BaseView view) {
        super(view);
    }

    /**
     * nextKey, prevKey and fileCon become onPageKey's three arguments in that order.
     */
    @Override
    public void showPageOf(String nextKey, int prevKey, int fileCon) {
        ((DocumentPageView) this.view).onPageKey(nextKey, prevKey, fileCon);
    }

    @Override
    public void showPageError(ApiResult error) {
        ((DocumentPageView) this.view).onPageDocument(error);
    }

    public void startRecording(String signWidth, String roleType, int signY, String strType, String lineHeight, int beforeDay) {
        // Forwards the six arguments to createSeal with a fixed trailing 0, mirroring
        // SealPresenter.startRecording with a different helper.
        this.helper.createSeal(signWidth, roleType, signY, strType, lineHeight, beforeDay, 0);
    }
}

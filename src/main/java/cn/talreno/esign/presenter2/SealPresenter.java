/*
 * Requests a seal image from SealImagePresenter and relays the ListPageView page and error
 * callbacks to a DocumentRangeView.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.SealImagePresenter;
import cn.talreno.esign.presenter.view.ListPageView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.DocumentRangeView;

public class SealPresenter extends BasePresenter implements ListPageView {
    SealImagePresenter helper = new SealImagePresenter(this);

    public SealPresenter(BaseView view) {
        super(view);
    }

    /**
     * The three values pass to onRangeKey unchanged and in the same order.
     */
    @Override
    public void showListPage(String filePro, int fileCon, int fileName) {
        ((DocumentRangeView) this.view).onRangeKey(filePro, fileCon, fileName);
    }

    @Override
    public void showListError(ApiResult error) {
        ((DocumentRangeView) this.view).onRangeDocument(error);
    }

    public void startRecording(String signWidth, String roleType, int signY, String strType, String lineHeight, int beforeDay) {
        // All six arguments pass through in order, and 0 is always added as the last
        // createSealImage argument.
        this.helper.createSealImage(signWidth, roleType, signY, strType, lineHeight, beforeDay, 0);
    }
}

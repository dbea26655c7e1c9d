/*
 * Turns screen requests into VerifyPresenter.verifyIdentity calls and reflects loading state on a
 * LoadableView. Each request method fills one slot of the six-argument call and leaves the rest at
 * 0 or "", while refresh goes to UserPresenter2.loadUserInfo instead. The constructor accepts any
 * BaseView, but showLoading, hideLoading and showAccount cast it to LoadableView, so the view
 * passed in must implement that type.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.UserPresenter2;
import cn.talreno.esign.presenter.VerifyPresenter;
import cn.talreno.esign.presenter.view.LoadingView;
import cn.talreno.esign.presenter.view.ReviseView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.LoadableView;

public class StatusPresenter extends BasePresenter implements LoadingView,ReviseView{
    VerifyPresenter ticketPresenter;
    UserPresenter2 pagePresenter;

    public StatusPresenter(BaseView view){
        super(view);
        ticketPresenter=new VerifyPresenter(this);
        pagePresenter=new UserPresenter2(this);
    }


    @Override
    public void showLoading() {
        ((LoadableView)view).onLoadStart();
    }
    /**
     * The four int slots take size, offset, type and keywords in that order, e.g. requestPage(3)
     * gives verifyIdentity(0, 0, 3, 0, "", ""), and requestSize(3) gives verifyIdentity(3, 0, 0,
     * 0, "", "").
     */
    public void requestPage(int type){
        ticketPresenter.verifyIdentity(0,0,type,0,"","");
    }

    @Override
    public void showRevise(int loop, int remoteAction) {

    }

    @Override
    public void showReviseAccount(AccountInfo accountInfo) {

    }

    /**
     * Only this request fills the two string slots, and it leaves all four ints at 0.
     */
    public void requestStatus(String account,String token){
        ticketPresenter.verifyIdentity(0,0,0,0,account,token);
    }
    @Override
    public void hideLoading() {
        ((LoadableView)view).onLoadEnd();
    }

    public void requestSize(int size){
        ticketPresenter.verifyIdentity(size,0,0,0,"","");
    }
    @Override
    public void showError(ApiResult result) {

    }
    public void refresh(){
        pagePresenter.loadUserInfo();
    }
    public void requestOffset(int offset){
        ticketPresenter.verifyIdentity(0,offset,0,0,"","");
    }

    @Override
    public void showDialogError(ApiResult result) {

    }

    /**
     * An account result makes the view retry loading through onLoadRetry; the account data itself
     * is not passed on.
     */
    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((LoadableView)view).onLoadRetry();
    }

    @Override
    public void showWarning(String warning) {

    }
    public void requestFilter(int keywords){
        ticketPresenter.verifyIdentity(0,0,0,keywords,"","");
    }
}

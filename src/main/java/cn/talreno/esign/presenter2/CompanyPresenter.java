/*
 * Collects four strings into an AccountInfo and submits it through SecurityQuestionPresenter,
 * which reports back to this presenter as its SealView. A successful account result is forwarded
 * to the view cast to SignerCallback, while errors are discarded.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.SecurityQuestionPresenter;
import cn.talreno.esign.presenter.view.SealView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignerCallback;

public class CompanyPresenter extends BasePresenter implements SealView {
    SecurityQuestionPresenter securityQuestionPresenter;

    public CompanyPresenter(BaseView view) {
        super(view);
        securityQuestionPresenter = new SecurityQuestionPresenter(this);

    }

    public void submitCompany(String userInfo1, String userInfo2,
                              String userInfo3, String userInfo4) {
        // The four inputs fill two request-and-hash pairs, in argument order.
        AccountInfo item = new AccountInfo();
        item.setPwdRequest(userInfo1);
        item.setPwdHash(userInfo2);
        item.setPwdRequest2(userInfo3);
        item.setPwdHash2(userInfo4);
        securityQuestionPresenter.updateSecurityQuestions(item);
    }

    /**
     * Empty, so a failed update produces no feedback in the view.
     */
    @Override
    public void showSealError(ApiResult result) {
    }

    @Override
    public void showSealAccount(AccountInfo data) {
        ((SignerCallback) view).onSignerResult(data);
    }
}

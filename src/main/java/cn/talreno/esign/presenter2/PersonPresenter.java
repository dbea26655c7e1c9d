/*
 * Same flow as IdCardPresenter but for a SignerStateView: BankInfoPresenter loads or updates the
 * user, showSealCount maps to onSignerEnabled and showAccount to onSignerDisabled.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.BankInfoPresenter;
import cn.talreno.esign.presenter.view.SealCountView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignerStateView;

public class PersonPresenter extends BasePresenter implements SealCountView {
    BankInfoPresenter helper = new BankInfoPresenter(this);

    public PersonPresenter(BaseView view) {
        super(view);
    }

    public void loadData() {
        helper.loadUserInfo();
    }

    @Override
    public void showSealCount(AccountInfo accountInfo) {
        ((SignerStateView) this.view).onSignerEnabled(accountInfo);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((SignerStateView) this.view).onSignerDisabled(accountInfo);
    }

    /**
     * authType is stored as quota, and userType, orgName and mobile as bankName, bankBranch and
     * bankNum; only the order of the setter calls differs from IdCardPresenter.saveIdCard.
     */
    public void savePerson(int authType, String name, String number, String userType, String orgName, String mobile) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setQuota(authType);
        accountInfo.setName(name);
        accountInfo.setIdNo(number);
        accountInfo.setBankName(userType);
        accountInfo.setBankBranch(orgName);
        accountInfo.setBankNum(mobile);
        helper.updateBankInfo(accountInfo);
    }
}

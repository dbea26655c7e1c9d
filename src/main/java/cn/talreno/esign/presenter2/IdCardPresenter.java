/*
 * Loads and updates user details through BankInfoPresenter and relays its showSealCount and
 * showAccount callbacks to a SignerToggleView as toggle-on and toggle-off events.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.BankInfoPresenter;
import cn.talreno.esign.presenter.view.SealCountView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignerToggleView;

public class IdCardPresenter extends BasePresenter implements SealCountView {
    BankInfoPresenter helper = new BankInfoPresenter(this);

    public IdCardPresenter(BaseView view) {
        super(view);
    }

    public void loadData() {
        helper.loadUserInfo();
    }

    @Override
    public void showSealCount(AccountInfo accountInfo) {
        ((SignerToggleView) this.view).onToggleOn(accountInfo);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((SignerToggleView) this.view).onToggleOff(accountInfo);
    }

    /**
     * The form values land in AccountInfo's bank fields: authType goes to quota, userType to
     * bankName, orgName to bankBranch and mobile to bankNum, and updateBankInfo sends the whole
     * object.
     */
    public void saveIdCard(int authType, String name, String number, String userType, String orgName, String mobile) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setName(name);
        accountInfo.setIdNo(number);
        accountInfo.setQuota(authType);
        accountInfo.setBankName(userType);
        accountInfo.setBankBranch(orgName);
        accountInfo.setBankNum(mobile);
        helper.updateBankInfo(accountInfo);
    }
}

/*
 * Runs an SMS flow through ContractPresenter and relays the helper's TokenView callbacks to a
 * TemplateListView. sendSmsTo and verifyCode both call submitContract. The first passes mobile and
 * contract number with a null ticket; the second passes a null mobile, the ticket, and the SMS
 * code in the third slot.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.presenter.ContractPresenter;
import cn.talreno.esign.presenter.view.TokenView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.TemplateListView;

import org.json.JSONObject;

public class SmsPresenter extends BasePresenter implements TokenView {
    ContractPresenter helper = new ContractPresenter(this);

    public SmsPresenter(BaseView view) {
        super(view);
    }

    @Override
    public void showTokenData(JSONObject data) {
        ((TemplateListView) this.view).onTemplateError(data);
    }

    @Override
    public void showLoginData(JSONObject data) {
        ((TemplateListView) this.view).onTemplateData(data);
    }

    /**
     * The status, code and flag pass through unchanged: showTokenState goes to onTemplateUpdate,
     * while showLoginState goes to onTemplateResult.
     */
    @Override
    public void showTokenState(int showStatus, String code, Boolean showSignView) {
        ((TemplateListView) this.view).onTemplateUpdate(showStatus, code, showSignView);
    }

    @Override
    public void showLoginState(int showStatus, String code, Boolean showSignView) {
        ((TemplateListView) this.view).onTemplateResult(showStatus, code, showSignView);
    }
    @Override
    public void showLogoutData(JSONObject data) {
        ((TemplateListView) this.view).onTemplateExtra(data);
    }

    public void sendCode(String mobile) {
        helper.loadContract(mobile);
    }

    public void cancelSms(String ticket) {
        helper.loadContractStatus(ticket);
    }

    public void sendSmsTo(String mobile, String contractNo) {
        helper.submitContract(mobile, null, contractNo);
    }

    public void verifyCode(String ticket, String smsCode) {
        helper.submitContract(null, ticket, smsCode);
    }
}

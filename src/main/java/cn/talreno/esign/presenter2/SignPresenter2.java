/*
 * Presenter whose model is a SignHelper instead of the default base model. It loads user info and
 * saves the profile and code through that helper, and relays its RecordView callbacks to a
 * DocumentSignView.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.SignHelper;
import cn.talreno.esign.presenter.view.RecordView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.DocumentSignView;

import org.json.JSONObject;

public class SignPresenter2 extends BasePresenter implements RecordView {
    public SignPresenter2(BaseView view) {
        super(view);
        // Replaces the model built by the base constructor; the casts in saveProfile and saveCode
        // rely on this assignment.
        this.model = new SignHelper(this);
    }

    @Override
    public void showRecordData(JSONObject data) {
        ((DocumentSignView) this.view).onSignData(data);
    }

    @Override
    public void showDialogError(ApiResult error) {
        // The base showDialogError does nothing, so only the view callback has an effect.
        super.showDialogError(error);
        ((DocumentSignView) this.view).onSignDone(error);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((DocumentSignView) this.view).onSignSigner(accountInfo);
    }

    @Override
    public void showRecordError(ApiResult error) {
        ((DocumentSignView) this.view).onSignDocument(error);
    }

    @Override
    public void showRecordList(JSONObject data) {
        ((DocumentSignView) this.view).onSignFailed(data);
    }

    @Override
    public void showRecordDetail(JSONObject data) {
        ((DocumentSignView) this.view).onSignExtra(data);
    }

    public void load() {
        // loadUserInfo is called on the base model type, so no cast is needed here.
        this.model.loadUserInfo();
    }

    public void saveProfile(AccountInfo accountInfo) {
        ((SignHelper) this.model).saveProfile(accountInfo);
    }

    public void saveCode(String code) {
        ((SignHelper) this.model).saveCode(code);
    }
}

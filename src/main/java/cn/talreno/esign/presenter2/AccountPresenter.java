/*
 * Sends account requests to an AccountRequestPresenter and passes its two result callbacks on to a
 * SignatureSaveView. requestAccount hands over the input and register flag, and the helper answers
 * through showShareError or showShareResult, which give the view the same input and flag back.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.UserTaBean;
import cn.talreno.esign.presenter.AccountRequestPresenter;
import cn.talreno.esign.presenter.view.ShareView;
import cn.talreno.esign.view.mvp.SignatureSaveView;

import org.json.JSONObject;

public class AccountPresenter extends BasePresenter implements ShareView {
    private String accountName;
    public AccountPresenter(SignatureSaveView view) {
        super(view);
        this.view=view;
        // The helper gets this presenter as its ShareView, so its results arrive in the methods
        // below; model is cast back to AccountRequestPresenter wherever a request is sent.
        model=new AccountRequestPresenter(this);
    }

    public void requestAccount(String input,boolean register){
        accountName=input;
        ((AccountRequestPresenter)model).requestAccount(input, register);
    }


    @Override
    public void showShareError(String input,ApiResult result, boolean register) {
        ((SignatureSaveView)view).onSaveDocument(input,result,register);
    }

    @Override
    public void handleData(JSONObject extraJson) {

    }



    @Override
    public void showShareResult(String input,UserTaBean data, boolean register) {
        ((SignatureSaveView)view).onSaveOrganization(input,data,register);
    }
}

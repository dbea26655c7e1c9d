/*
 * Drives the signer screen. Public request methods delegate to an AccountPresenter held in model
 * or to a SecurityQuestionPresenter. Both helpers report back through the SealView and
 * ProgressView callbacks, and each callback casts view to SignerView and calls one matching
 * handler. The constructor only accepts a SignerView, which is what keeps those casts valid.
 * Loading state maps hideProgress to onLoadStart and showProgress to onLoadEnd, so a view must
 * react to the handlers in that pairing.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.AccountPresenter;
import cn.talreno.esign.presenter.SecurityQuestionPresenter;
import cn.talreno.esign.presenter.view.ProgressView;
import cn.talreno.esign.presenter.view.SealView;
import cn.talreno.esign.view.mvp.SignerView;

import org.json.JSONObject;

public class DocumentSignPresenter2 extends BasePresenter implements SealView,ProgressView{
    SecurityQuestionPresenter docPresenter;

    public DocumentSignPresenter2(SignerView view){
        super(view);
        // Both helpers receive this presenter as their callback target, and every model request
        // below casts it back to AccountPresenter.
        model=new AccountPresenter(this);
        docPresenter=new SecurityQuestionPresenter(this);
    }



    @Override
    public void showProgress() {
        ((SignerView)view).onLoadEnd();
    }

    @Override
    public void showProgressState(int loop, String remoteName, Boolean value) {
        ((SignerView)view).onSignerStatus(loop,remoteName,value);
    }

    @Override
    public void showSealError(ApiResult result) {
        ((SignerView)view).onSignerDocument(result);
    }

    @Override
    public void showSealAccount(AccountInfo accountInfo) {
        ((SignerView)view).onSignerChosen(accountInfo);
    }
    public void requestDetail(String key){
        ((AccountPresenter)model).fetchProfile(key);
    }
    /**
     * bindContact is shared with requestRemind: here the first slot is null and phone and email
     * fill the second and third, e.g. requestSign("p", "e") gives bindContact(null, "p", "e").
     * requestRemind instead puts name first and null second.
     */
    public void requestSign(String phone,String email){
        ((AccountPresenter)model).bindContact(null,phone,email);
    }

    @Override
    public void showPageData(JSONObject dataJson) {
        ((SignerView)view).onSignerData(dataJson);
    }



    /**
     * Packs two question/answer pairs into one AccountInfo, key1/answer1 into pwdRequest/pwdHash
     * and key2/answer2 into pwdRequest2/pwdHash2, so both pairs reach updateSecurityQuestions in a
     * single call.
     */
    public void submitSignInfo(String key1,String answer1,String key2,String answer2){
        AccountInfo accountInfo=new AccountInfo();
        accountInfo.setPwdRequest(key1);
        accountInfo.setPwdHash(answer1);
        accountInfo.setPwdRequest2(key2);
        accountInfo.setPwdHash2(answer2);
        docPresenter.updateSecurityQuestions(accountInfo);
    }



    @Override
    public void hideProgress() {
        ((SignerView)view).onLoadStart();
    }





    public void requestRemind(String name,String code){
        ((AccountPresenter)model).bindContact(name,null,code);
    }
    @Override
    public void showStatusData(JSONObject dataJson) {
        ((SignerView)view).onSignerError(dataJson);
    }

    public void cancelRequest(){
        model.loadUserInfo();
    }

    @Override
    public void showDialogError(ApiResult result) {
        ((SignerView)view).onSignerDocumentRemove(result);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((SignerView)view).onSignerRemove(accountInfo);
    }

    @Override
    public void showExtraData(JSONObject dataJson) {
        ((SignerView)view).onSignerSuccess(dataJson);
    }

    @Override
    public void showMoreData(JSONObject dataJson) {
        ((SignerView)view).onSignerFail(dataJson);
    }
    /**
     * requestCancel and requestDelete each pass only the name, to requestCode and checkAccount
     * respectively.
     */
    public void requestCancel(String name){
        ((AccountPresenter)model).requestCode(name);
    }
    @Override
    public void showLastData(JSONObject dataJson) {
        ((SignerView)view).onSignerUpdate(dataJson);
    }
    public void requestDelete(String name){
        ((AccountPresenter)model).checkAccount(name);
    }
}

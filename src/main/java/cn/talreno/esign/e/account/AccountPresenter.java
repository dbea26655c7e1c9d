/*
 * Sends account requests through ApiClient and hands each asynchronous JSON reply to the view held
 * by BasePresenter. fetchAccount wraps a success in IdCardResponse and a failure in ApiResult,
 * then calls the matching FileView method; realNameAuth reports through ErrorView. The view is
 * cast only when a reply arrives. It must implement FileView before fetchAccount replies and
 * ErrorView before realNameAuth replies, or the cast throws ClassCastException.
 */
package cn.talreno.esign.e.account;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.idcard.IdCardResponse;
import cn.talreno.esign.presenter.BasePresenter;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.ErrorView;
import cn.talreno.esign.presenter.view.FileView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPresenter extends BasePresenter{

    public AccountPresenter(BaseView view) {
        super(view);
    }

    public void fetchAccount(String accountUid) {

        // The second argument is always an empty string from here.
        ApiClient.getIdCardInfo(accountUid, "", new ResultCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                IdCardResponse response = new IdCardResponse(obj);
                ((FileView) AccountPresenter.this.view).showFileInfo(response);
            }

            @Override
            public void onFailure(JSONObject obj) {
                ApiResult apiResult = new ApiResult(obj);
                ((FileView) AccountPresenter.this.view).showFileError(apiResult);
            }
        });
    }

    public void realNameAuth(String NAME, String IDCARD, String MOBILE, String EMAIL, String BANKNAME, String BRANCHNAME,
                             String CARDNO, String LEGALPERSON, String ORGLICENSENO, String ORGDETAIL) {
        // All ten values go to ApiClient.realNameAuth in the order they were received.
        ApiClient.realNameAuth(NAME, IDCARD, MOBILE, EMAIL, BANKNAME, BRANCHNAME, CARDNO,
                LEGALPERSON, ORGLICENSENO, ORGDETAIL, new ResultCallback() {

            @Override
            public void onSuccess(JSONObject obj) {
                String uid = c.a(obj, "accountUid", "");
                // a response without accountUid is reported as a failure
                if (i.a((CharSequence) uid)) {
                    try {
                        // The message is written into the response itself, so the ApiResult built
                        // in onFailure carries it to the view.
                        obj.put("msg", "实名认证失败，请重试");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This calls the callback's own onFailure, so an empty uid ends in
                    // showErrorDetail just like a server failure. A non-empty uid goes to
                    // showErrorText instead.
                    onFailure(obj);
                } else
                    ((ErrorView) view).showErrorText(uid);

            }

            @Override
            public void onFailure(JSONObject obj) {
                ApiResult apiResult = new ApiResult(obj);
                ((ErrorView) view).showErrorDetail(apiResult);
            }
        });
    }
}

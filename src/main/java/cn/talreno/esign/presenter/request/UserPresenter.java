/*
 * Runs five account-related queries through ApiClient and reports each result to a ContractView.
 * Every method follows one pattern: parse the reply and forward a success to a view method, or
 * else fall into onFailure. onFailure re-parses the reply as ApiResult and, unless that reports
 * success, calls handleResponse with the raw JSON and then a method-specific error callback.
 * loadDetail alone changes shared state: it writes the returned config into the application-wide
 * AccountInfo before notifying the view.
 */
package cn.talreno.esign.presenter.request;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.presenter.BasePresenter;
import cn.talreno.esign.presenter.view.ContractView;

import org.json.JSONObject;

public class UserPresenter extends BasePresenter {

    /**
     * Typed copy of the view given to the base constructor, so the callbacks reach ContractView
     * methods without a cast.
     */
    ContractView view3;

    public UserPresenter(ContractView view) {
        super(view);
        this.view3 = view;
    }

    /**
     * Queries purchases for userAccount; a successful PurchaseResponse goes to showQueryResult and
     * a failure to showDeleteError.
     */
    public void loadProfile(final String userAccount) {
        ApiClient.queryPurchase(userAccount, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                PurchaseResponse response = new PurchaseResponse(json);
                if (response.success) {
                    view3.showQueryResult(response);
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    onSuccess(json);
                } else {
                    view3.handleResponse(json);
                    view3.showDeleteError(apiResult);
                }
            }
        });
    }

    /**
     * type is not sent with the request; it is only passed back to showRemoveError or
     * showSaveError alongside the result.
     */
    public void checkStatus(final String userAccount, final int type) {
        ApiClient.checkStatus(userAccount, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                // This reply has no typed response class, so ApiResult alone decides which path is
                // taken.
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    view3.showRemoveError(apiResult, type);
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    onSuccess(json);
                } else {
                    view3.handleResponse(json);
                    view3.showSaveError(apiResult, type);
                }
            }
        });
    }

    /**
     * Sends data, name and len through subscribeMenu; on success the view gets a string taken from
     * the reply rather than a parsed object.
     */
    public void fetchData(final String data, final String name, int len) {
        ApiClient.subscribeMenu(data, name, len, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    // The helper is given the whole reply, the key "data" and an empty string, and
                    // the string it returns is what showText receives.
                    String text = cn.trinea.android.common.a.c.a(json, "data", "");
                    view3.showText(text);
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    onSuccess(json);
                } else {
                    view3.handleResponse(json);
                    view3.showUploadError(apiResult);
                }
            }
        });
    }

    /**
     * Fetches one page of purchases; flag, page and pageSize go to the query unchanged, and a
     * successful PurchaseListResponse reaches showStatusResult.
     */
    public void loadList(boolean flag, int page, int pageSize) {
        ApiClient.queryPurchaseList(flag, page, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                PurchaseListResponse response = new PurchaseListResponse(json);
                if (response.success) {
                    view3.showStatusResult(response);
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    onSuccess(json);
                } else {
                    view3.handleResponse(json);
                    view3.showEditError(apiResult);
                }
            }
        });
    }

    /**
     * userId is final so the anonymous callback can return it with the result to showContract.
     */
    public void loadDetail(final String userId) {
        ApiClient.querySumInfo(userId, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                SumInfoResponse response = new SumInfoResponse(json);
                if (response.success) {
                    // Reads the shared AccountInfo, stores response.data as its config and writes
                    // it back, all before showContract runs.
                    AccountInfo info = SignApplication.getInstance().getUserInfo();
                    info.setConfig(response.data);
                    SignApplication.getInstance().setUserInfo(info);
                    view3.showContract(response, userId);
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    onSuccess(json);
                } else {
                    view3.handleResponse(json);
                    view3.showDownloadError(apiResult);
                }
            }
        });
    }
}

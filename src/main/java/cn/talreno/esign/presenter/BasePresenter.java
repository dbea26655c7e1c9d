/*
 * Generic base that stores the view every presenter talks to and offers two shared server calls:
 * loading the account and fetching a download URL for a document id. Each call hands ApiClient a
 * ResultCallback. On success it pushes the parsed data to the view. On failure it first gives the
 * raw JSON to handleData, then shows an ApiResult built from that JSON.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;

import org.json.JSONObject;

public class BasePresenter<V extends BaseView> {

    /**
     * Simple name of the runtime subclass, which subclasses use as their log tag.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Subclasses extend the raw type, so they see this field as BaseView and cast it to their own
     * view interfaces.
     */
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    // 获取账户信息
    public void loadUserInfo() {
        ApiClient.getUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data_j) {

                // Parsing also takes the current user key from SignApplication.
                AccountInfo accountInfo = AccountInfo.fromJson(data_j, SignApplication.getInstance().getUserKey());

                // The account is stored globally before the view is told, so screens that read
                // SignApplication afterwards see the new data.
                SignApplication.getInstance().setUserInfo(accountInfo);

                BasePresenter.this.view.showUser(accountInfo);

                // 更新账户信息
                BasePresenter.this.view.showAccount(accountInfo);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ApiResult result = new ApiResult(data_j);
                BasePresenter.this.view.showDialogError(result);
            }
        });
    }

    // 获取文件下载链接
    public void loadDownloadUrl(final String docId) {
        ApiClient.getDownloadUrl(docId, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // The downUrl value reaches the view through showWarning, not through a dedicated
                // download method.
                String downurl_s = c.a(data_j, "downUrl", "");
                view.showWarning(downurl_s);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ApiResult result = new ApiResult(data_j);
                view.showError(result);
            }
        });
    }

}

/*
 * Sends sign-record queries for a document and routes each reply to a ProjectView. Both public
 * methods make the same ApiClient.querySignRecords call and differ only in which view callbacks
 * receive the outcome. A reply is first parsed as a SignRecordListResponse. If that reports
 * failure, it goes to onFailure, which re-parses it as a generic ApiResult. Only when that also
 * reports failure does the raw JSON go to handleResponse and the parsed result to the error
 * callback.
 */
package cn.talreno.esign.presenter.request;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.SignRecordListResponse;
import cn.talreno.esign.presenter.BasePresenter;
import cn.talreno.esign.presenter.view.ProjectView;

import org.json.JSONObject;

public class SignPresenter extends BasePresenter {

    /**
     * Same object passed to the base constructor, kept with its ProjectView type so the callbacks
     * need no cast.
     */
    ProjectView view2;

    public SignPresenter(ProjectView view) {
        super(view);
        this.view2 = view;
    }

    /**
     * docId is final so the anonymous callback can hand it back to showProjectOf; user, page and
     * order go to the query unchanged.
     */
    public void signDocument(final String docId, String user, int page, int order) {
        ApiClient.querySignRecords(docId, user, page, order, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                SignRecordListResponse response = new SignRecordListResponse(json);
                if (response.success) {
                    view2.showProjectOf(docId, response);
                } else {
                    // Control moves to this callback's own onFailure, which decides between the
                    // two error callbacks.
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                if (apiResult.success) {
                    // A reply the typed parse rejected but ApiResult accepts is sent back through
                    // onSuccess.
                    onSuccess(json);
                } else {
                    view2.handleResponse(json);
                    view2.showProjectError(apiResult);
                }
            }
        });
    }

    /**
     * Sends the same request as signDocument, but success goes to selectProject and failure to
     * showProjectFail.
     */
    public void revokeDocument(final String docId, String user, int page, int order) {
        ApiClient.querySignRecords(docId, user, page, order, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject json) {
                SignRecordListResponse response = new SignRecordListResponse(json);
                if (response.success) {
                    view2.selectProject(docId, response);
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
                    view2.handleResponse(json);
                    view2.showProjectFail(apiResult);
                }
            }
        });
    }
}

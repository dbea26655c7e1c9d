/*
 * Sends a menu-list query built from the eight upload arguments and reports the reply through the
 * inherited view, which it casts to SealResultView. A reply that parses as a successful
 * MenuListResponse goes to showSealResult. Otherwise it is re-checked as an ApiResult and, if that
 * also fails, passed to handleResponse and then to showSealError.
 */
package cn.talreno.esign.presenter.request;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.type.BoolFlag;
import cn.talreno.enums.type.OpenClose;
import cn.talreno.enums.type.PackageType;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.MenuListResponse;
import cn.talreno.esign.presenter.BasePresenter;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.SealResultView;

import org.json.JSONObject;

public class UploadPresenter extends BasePresenter {

    /**
     * The view must also implement SealResultView, or both callbacks throw ClassCastException when
     * the reply arrives.
     */
    public UploadPresenter(BaseView view) {
        super(view);
    }

    public void uploadDocument(String sign, long totalSize, long rangeSize, PackageType pid, OpenClose nodeId, BoolFlag certId, int identifyType, int corpId) {
        ApiClient.queryMenuList(sign, totalSize, rangeSize, pid, nodeId, certId, identifyType, corpId, new ResultCallback() {

            @Override
            public void onSuccess(final JSONObject json) {
                MenuListResponse response = new MenuListResponse(json);
                if (response.success) {
                    ((SealResultView) view).showSealResult(response);
                } else {
                    onFailure(json);
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                final ApiResult apiResult = new ApiResult(json);
                // A reply the typed parse rejected but ApiResult accepts is sent back to
                // onSuccess.
                if (apiResult.success) {
                    onSuccess(json);
                } else {
                    // The raw JSON reaches the base handler before the seal-specific error
                    // callback sees the parsed result.
                    view.handleResponse(json);
                    ((SealResultView) view).showSealError(apiResult);
                }
            }
        });
    }
}

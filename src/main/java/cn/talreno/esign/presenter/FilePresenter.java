/*
 * Wraps three asynchronous calls (an object upload, a device-info submission and a download-URL
 * lookup) and forwards each outcome to the view held by BasePresenter. Every success path casts
 * that view to PermissionView, so the presenter must be built with a view that implements it or
 * the callback throws ClassCastException. Nothing is returned, and results arrive only through the
 * callbacks. Upload and device-submission failures reach no view method.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.PermissionView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

public class FilePresenter extends BasePresenter {

    public FilePresenter(BaseView view) {
        super(view);
    }

    /**
     * On success the view receives two keys: the one recorded on the finished request and the one
     * this method was called with.
     */
    public void uploadFile(String token, final String objectKey) {
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ((PermissionView) view).showPermission(request.getObjectKey(), objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            }
        };
        SignApplication.uploadObject(objectKey, callback);
    }

    public void submitDeviceInfo(String regId, String packageName, String appName) {
        // The version label is the literal prefix joined to the numeric version code, so code 42
        // gives "Android42".
        String version = "Android" + SignApplication.getInstance().getVersionCode();
        ApiClient.addFeedback(regId, packageName, appName, version, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ((PermissionView) view).requestPermission();
            }

            @Override
            public void onFailure(JSONObject response) {
            }
        });
    }

    /**
     * This overrides BasePresenter. Unlike the other two methods here, a failure is reported
     * twice: first through handleData with the raw JSON, then as a parsed ApiResult.
     */
    @Override
    public void loadDownloadUrl(final String fileKey) {
        ApiClient.getDownloadUrl(fileKey, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The string taken from the response is paired with the fileKey that was requested
                // before both go to the view.
                String downUrl = cn.trinea.android.common.a.c.a(response, "downUrl", "");
                ((PermissionView) view).hidePermission(downUrl, fileKey);
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
                ApiResult res = new ApiResult(response);
                view.showError(res);
            }
        });
    }
}

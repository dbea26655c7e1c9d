/*
 * Helper built on the older presenter base. It uploads a file to OSS through SignApplication and
 * saves ID photo values to the user profile. uploadIdPhoto posts a person object through
 * ApiClient.updateUserInfo. On success it updates the cached user in SignApplication and reports
 * it through the view, which must implement CompanyInfoView; on failure it passes the response to
 * the view's handleData.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.BasePresenter;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.CompanyInfoView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONException;
import org.json.JSONObject;

public class IdPhotoPresenter  extends BasePresenter {

    public IdPhotoPresenter(BaseView view) {
        super(view);
    }

    public void uploadToOss(String rawFilePath, String targetFilePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) {
        SignApplication.uploadObject(targetFilePath, ossCallback);
    }

    public void uploadIdPhoto(final AccountInfo accountInfo) {
        // A JSONException is printed and the request is still sent with whatever was built so far.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("idPhotoPro", accountInfo.getIdPhotoPro());
            params.put("idPhotoCon", accountInfo.getIdPhotoCon());
            jsonObject.put("person", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.updateUserInfo(jsonObject.toString(), new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only the two photo fields are copied into the cached user, so its other fields
                // stay as they were; getUserInfo must return a non-null user here.
                AccountInfo info = SignApplication.getInstance().getUserInfo();
                info.setIdPhotoPro(accountInfo.getIdPhotoPro());
                info.setIdPhotoCon(accountInfo.getIdPhotoCon());
                SignApplication.getInstance().setUserInfo(info);
                ((CompanyInfoView)view).showCompanyInfo(info);
            }

            @Override
            public void onFailure(JSONObject data) {
                view.handleData(data);
            }
        });
    }
}

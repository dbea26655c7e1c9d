package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.ModifyView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传个人照片和证件照片，提交人工实名审核
 */
public class ModifyPresenter extends BasePresenter {

    public ModifyPresenter(ModifyView view) {
        super(view);
    }

    // 不使用 OSS 时，把照片上传到服务器
    public void loadPair(String filePath, final String photoKey) {
        ApiClient.uploadFile(filePath, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                ((ModifyView) view).showModifyPair(c.a(data_j, "fileKey", ""), photoKey);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                view.showError(new ApiResult(data_j));
            }
        });
    }

    // 把照片上传到 OSS
    public void uploadDraft(String fileName, String filePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) {
        SignApplication.uploadObject(filePath, ossCallback);
    }

    // 提交照片
    public void saveDraft(final AccountInfo account) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("photo", account.getPhoto());
            params.put("idPhotoPro", account.getIdPhotoPro());
            params.put("idPhotoCon", account.getIdPhotoCon());
            jsonObject.put("person", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.updateUserInfo(jsonObject.toString(), new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                AccountInfo info = SignApplication.getInstance().getUserInfo();
                info.setPhoto(account.getPhoto());
                info.setIdPhotoPro(account.getIdPhotoPro());
                info.setIdPhotoCon(account.getIdPhotoCon());
                SignApplication.getInstance().setUserInfo(info);
                ((ModifyView) view).showModifyAccount(info);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ((ModifyView) view).showModifyError(new ApiResult(data_j));
            }
        });
    }
}

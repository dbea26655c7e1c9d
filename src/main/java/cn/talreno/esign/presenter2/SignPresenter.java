/*
 * Backs a ContractSelectView by delegating to UserPresenter2, UploadPresenter and a
 * DefaultPresenter stored in the inherited model field, all reporting back to this object.
 * loadData and applyRecord go through UserPresenter2, requestCode goes through model, and
 * uploadFile goes through UploadPresenter with the caller's OSSCompletedCallback. Of the
 * MemberDetailView and ReviseView callbacks, only showError, showAccount and showWarning reach the
 * view.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.DefaultPresenter;
import cn.talreno.esign.presenter.UploadPresenter;
import cn.talreno.esign.presenter.UserPresenter2;
import cn.talreno.esign.presenter.view.MemberDetailView;
import cn.talreno.esign.presenter.view.ReviseView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.ContractSelectView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

public class SignPresenter extends BasePresenter implements
          MemberDetailView, ReviseView {
    private UserPresenter2 userPresenter2;
    private UploadPresenter uploadPresenter;

    public SignPresenter(BaseView view) {
        super(view);
        // requestCode depends on this assignment to the inherited model field.
        model = new DefaultPresenter(this);
        uploadPresenter = new UploadPresenter(this);
        userPresenter2 = new UserPresenter2(this);
    }

    public void loadData() {
        userPresenter2.loadUserInfo();
    }

    @Override
    public void showMemberDetail(Seal status) {

    }

    @Override
    public void showRevise(int index, int count) {

    }

    @Override
    public void showError(ApiResult apiResult) {
        ((ContractSelectView) view).onContractSelected(apiResult);
    }

    @Override
    public void showDialogError(ApiResult apiResult) {

    }

    @Override
    public void showAccount(AccountInfo item) {
        // showAccount checks view for null before casting; showError and showWarning do not.
        if (view != null)
            ((ContractSelectView) view).onSignerSelected(item);

    }

    @Override
    public void showWarning(String warn) {
        ((ContractSelectView) view).onResult(warn);

    }

    public void applyRecord(AccountInfo item) {
        userPresenter2.saveUser(item);
    }

    public void requestCode(String result) {
        model.loadDownloadUrl(result);

    }

    /**
     * The callback is handed to uploadImage unchanged, together with the bucket name and
     * directory.
     */
    public void uploadFile(String bucketName, String directory, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        uploadPresenter.uploadImage(bucketName, directory, callback);

    }

    @Override
    public void showAddData(JSONObject data) {

    }

    @Override
    public void showRemoveData(JSONObject data) {

    }

    /**
     * Empty, so a revised account is not shown.
     */
    @Override
    public void showReviseAccount(AccountInfo item) {

    }

}

/*
 * Uploads a file to OSS through IdPhotoPresenter and saves a single name value, which the helper
 * reports back as an updated account to a SignerSelectView.
 */
package cn.talreno.esign.presenter2;

import cn.trinea.android.common.a.b_2;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.CompanyInfoView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignerSelectView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadPresenter3 extends BasePresenter implements CompanyInfoView {
    IdPhotoPresenter helper = new IdPhotoPresenter(this);

    public UploadPresenter3(BaseView view) {
        super(view);
    }

    @Override
    public void showCompanyInfo(AccountInfo accountInfo) {
        ((SignerSelectView) this.view).onSignerPicked(accountInfo);
    }

    public void uploadFile(String fileName, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) {
        helper.uploadToOss(b_2.b(fileName), fileName, ossCallback);
    }

    public void submitName(String name) {
        // Only idPhotoPro is set on the new AccountInfo, while uploadIdPhoto reads both photo
        // fields from it, including idPhotoCon.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setIdPhotoPro(name);
        helper.uploadIdPhoto(accountInfo);
    }
}

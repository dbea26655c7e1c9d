/*
 * Uploads an avatar file through IdPhotoPresenter and saves two photo values to the user profile,
 * with the helper reporting the saved account back through showCompanyInfo to a SignerPickView.
 * uploadAvatar and saveAvatar are separate calls, and the OSS upload result arrives on the
 * callback the caller supplies.
 */
package cn.talreno.esign.presenter2;

import cn.trinea.android.common.a.b_2;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.view.CompanyInfoView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignerPickView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class AvatarPresenter extends BasePresenter implements CompanyInfoView {
    IdPhotoPresenter helper = new IdPhotoPresenter(this);


    public AvatarPresenter(BaseView view) {
        super(view);
    }

    public void uploadAvatar(String fileName, OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCallback) {
        helper.uploadToOss(b_2.b(fileName), fileName, ossCallback);
    }

    @Override
    public void showCompanyInfo(AccountInfo data) {
        ((SignerPickView) this.view).onPickSigner(data);
    }

    /**
     * Only the two photo fields are set on a fresh AccountInfo, and IdPhotoPresenter.uploadIdPhoto
     * sends these two values and copies them into the cached user on success.
     */
    public void saveAvatar(String filePro, String fileCon) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setIdPhotoPro(filePro);
        accountInfo.setIdPhotoCon(fileCon);
        helper.uploadIdPhoto(accountInfo);
    }
}

/*
 * Saves certificate data through CertHelper and passes the helper's CompanyView callbacks to a
 * SignatureImageView screen; each callback casts the view, so the screen must implement that
 * interface.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter.CertHelper;
import cn.talreno.esign.presenter.view.CompanyView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.SignatureImageView;

import org.json.JSONObject;

public class CertPresenter extends BasePresenter implements CompanyView {
    CertHelper helper = new CertHelper(this);

    public CertPresenter(BaseView view) {
        super(view);
    }

    public void saveCert(String type) {
        helper.saveCert(type);
    }

    /**
     * The arguments are copied in order: certPwd to pwdRequest, certPwd2 to pwdHash, keyPwd to
     * pwdRequest2 and keyPwd2 to pwdHash2, and then CertHelper.submit receives the object.
     */
    public void saveCertInfo(String certPwd, String certPwd2, String keyPwd, String keyPwd2) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setPwdRequest(certPwd);
        accountInfo.setPwdHash(certPwd2);
        accountInfo.setPwdRequest2(keyPwd);
        accountInfo.setPwdHash2(keyPwd2);
        helper.submit(accountInfo);
    }

    @Override
    public void showCompanyData(JSONObject data) {
        ((SignatureImageView) this.view).onImageData(data);
    }

    @Override
    public void showCompany(AccountInfo accountInfo) {
        ((SignatureImageView) this.view).onImageSigner(accountInfo);
    }

}

/*
 * Combines three presenters behind one MemberView. AccountPresenter and SealPresenter report here
 * because this class implements their FileView and SignatureView interfaces, and
 * DocumentListPresenter receives uploads. sendUpload leads to showFileInfo or showFileError, which
 * reach onMemberChosen or onMemberDocument. checkUpload leads to showSignature or
 * showSignatureError, which reach onMemberRole or onMemberRemove. All the MemberView callbacks are
 * empty, and so are the two callbacks for applySeal results.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.idcard.IdCardResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;
import cn.talreno.esign.e.account.AccountPresenter;
import cn.talreno.esign.presenter.seal.SealPresenter;
import cn.talreno.esign.presenter.DocumentListPresenter;
import cn.talreno.esign.presenter.view.FileView;
import cn.talreno.esign.presenter.view.MemberView;
import cn.talreno.esign.presenter.view.SignatureView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

import org.json.JSONObject;

public class UploadPresenter extends BasePresenter implements
        MemberView, SignatureView, FileView {
    DocumentListPresenter documentListPresenter;
    AccountPresenter accountPresenter;
    SealPresenter sealPresenter;
    /**
     * Written with its full package because the imported MemberView interface that this class
     * implements has the same simple name.
     */
    cn.talreno.esign.view.mvp.MemberView memberView;

    public UploadPresenter(cn.talreno.esign.view.mvp.MemberView view) {
        super(view);
        this.memberView = view;
        documentListPresenter = new DocumentListPresenter(this);
        // Because this class implements FileView, the casts inside AccountPresenter.fetchAccount
        // succeed.
        accountPresenter = new AccountPresenter(this);
        // SealPresenter keeps this object as its SignatureView, so its results arrive through the
        // showSignature methods below.
        sealPresenter = new SealPresenter(this);
    }
    public void sendUpload(String accountUid) {
        accountPresenter.fetchAccount(accountUid);
    }
    public void checkUpload(String accountUid, String userUid) {
        sealPresenter.fetchSeal(accountUid, userUid);

    }
    /**
     * filePath, alias and callback are forwarded unchanged to uploadFile.
     */
    public void putObject(String filePath, String alias,OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        documentListPresenter.uploadFile(filePath, alias,callback);
    }
    @Override
    public void showMemberData(JSONObject data, int count) {
        
    }
    @Override
    public void showMemberList(List<Seal> list) {
        
    }
    @Override
    public void clearMembers() {

    }
    @Override
    public void refreshList() {

    }
    @Override
    public void showMember(Seal item, int page) {

    }
    @Override
    public void showMemberPage(int page, int count) {

    }
    @Override
    public void showMemberName(String name, int index, int count) {
        
    }
    @Override
    public void showFileInfo(IdCardResponse data) {
        memberView.onMemberChosen(data);
    }
    @Override
    public void showFileError(ApiResult result) {
        memberView.onMemberDocument(result);
    }
    @Override
    public void showSignature(OcrFrontResult item) {
        memberView.onMemberRole(item);
    }

    @Override
    public void showSignatureError(ApiResult result) {
        memberView.onMemberRemove(result);
    }

    /**
     * Empty, as is showSignatureFail, so results of SealPresenter.applySeal never reach the member
     * view.
     */
    @Override
    public void showSignatureMessage(String message) {
        
    }

    @Override
    public void showSignatureFail(ApiResult result) {
        
    }

}

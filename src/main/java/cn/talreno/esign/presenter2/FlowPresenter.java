/*
 * Starts a seal application through SignPresenter2 and acts as its PdfView, forwarding just two of
 * the callbacks to a FolderView. A page-keys result goes to onFolderChosen and a fetch error goes
 * to onFolderDocument. Every other PdfView callback is empty, so those outcomes are not shown. The
 * view is also kept in the typed folderView field, so no casts are needed.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.contract.type.ImageSize;
import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.ContactResponse;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.model2.SealListResponse;
import cn.talreno.esign.presenter.SignPresenter2;
import cn.talreno.esign.presenter.view.PdfView;
import cn.talreno.esign.view.mvp.FolderView;

public class FlowPresenter extends BasePresenter implements PdfView {
    SignPresenter2 signPresenter2;
    FolderView folderView;

    public FlowPresenter(FolderView view) {
        super(view);
        signPresenter2 = new SignPresenter2(this);
        // Holds the same object passed to super, stored with its FolderView type.
        this.folderView = view;
    }

    public void submitFlow(String contractUid, String sealName, ImageSize imageSize) {
        // All three arguments are passed on unchanged.
        signPresenter2.applySeal(contractUid, sealName, imageSize);
    }

    @Override
    public void showPdfFlag(boolean isFinish) {

    }

    @Override
    public void showPdfShare(ContactResponse data) {

    }

    @Override
    public void showPdfSign(DocumentListResponse data) {

    }

    @Override
    public void showPdfLink(AccountResponse data) {

    }

    /**
     * The signer status and the seal list are both dropped here.
     */
    @Override
    public void showPdfFile(SignerStatus status, SealListResponse data) {

    }

    @Override
    public void showPdfDoc(PageKeysResponse key) {
        folderView.onFolderChosen(key);
    }

    @Override
    public void showPdfFailure(ApiResult result) {

    }

    @Override
    public void showPdfError(SignerStatus status, ApiResult result) {

    }

    @Override
    public void showPdfDetailError(ApiResult result) {

    }

    @Override
    public void showPdfFetchError(ApiResult result) {
        folderView.onFolderDocument(result);
    }

    @Override
    public void showPdfHeaderError(ApiResult result) {

    }

    @Override
    public void showPdfItemError(ApiResult result) {

    }

    @Override
    public void showPdfGroupError(ApiResult result) {

    }

    @Override
    public void showPdfEditError(ApiResult result) {

    }

    
}

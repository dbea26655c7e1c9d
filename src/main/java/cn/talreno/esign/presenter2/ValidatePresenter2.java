/*
 * Sends a seal-apply request for a document through SignPresenter2 and reports back to a
 * DocumentFolderView. Page keys from showPdfDoc go to onFolderPicked, and fetch errors from
 * showPdfFetchError go to onFolderFile. Every other PdfView callback has an empty body, so other
 * results or errors from the model never reach the view.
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
import cn.talreno.esign.view.mvp.DocumentFolderView;

public class ValidatePresenter2 extends BasePresenter implements PdfView {
    DocumentFolderView documentFolderView;
    /**
     * Built with this presenter passed in, so applySeal results come back through the PdfView
     * methods below.
     */
    SignPresenter2 validateModel;

    public ValidatePresenter2(DocumentFolderView view) {
        super(view);
        this.documentFolderView = view;
        this.validateModel = new SignPresenter2(this);
    }

    public void validateWithCallback(String cid, String position, ImageSize uid) {
        // cid, position and the ImageSize parameter named uid pass unchanged, in that order.
        this.validateModel.applySeal(cid, position, uid);
    }

    @Override
    public void showPdfFile(SignerStatus mode, SealListResponse result) {
    }

    @Override
    public void showPdfError(SignerStatus mode, ApiResult result) {
    }

    @Override
    public void showPdfDoc(PageKeysResponse result) {
        // The whole PageKeysResponse goes to the view without being inspected.
        this.documentFolderView.onFolderPicked(result);
    }

    @Override
    public void showPdfSign(DocumentListResponse result) {
    }

    @Override
    public void showPdfLink(AccountResponse result) {
    }

    @Override
    public void showPdfShare(ContactResponse result) {
    }

    @Override
    public void showPdfFailure(ApiResult result) {
    }

    @Override
    public void showPdfFlag(boolean result) {
    }

    @Override
    public void showPdfItemError(ApiResult response) {
    }

    @Override
    public void showPdfDetailError(ApiResult response) {
    }

    @Override
    public void showPdfGroupError(ApiResult response) {
    }

    @Override
    public void showPdfHeaderError(ApiResult response) {
    }

    @Override
    public void showPdfFetchError(ApiResult response) {
        // This is the only error callback that reaches the view.
        this.documentFolderView.onFolderFile(response);
    }

    @Override
    public void showPdfEditError(ApiResult response) {
    }
}

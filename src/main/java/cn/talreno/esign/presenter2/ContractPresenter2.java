/*
 * Drives a photo screen through SignPresenter2. refreshDoc requests the profile and sendDocRange a
 * paged list, and results return through the PdfView callbacks implemented here. Four callbacks
 * reach the PhotoView. List success sends the mode and total count, list error sends only the
 * mode, share data sends the ContactResponse, and the edit error sends the ApiResult. The
 * remaining callbacks are empty.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.ContactResponse;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.model2.SealListResponse;
import cn.talreno.esign.presenter.SignPresenter2;
import cn.talreno.esign.presenter.view.PdfView;
import cn.talreno.esign.view.mvp.PhotoView;

public class ContractPresenter2 extends BasePresenter implements PdfView {
    /**
     * Constructed with this presenter passed in; both public request methods depend on it being
     * set.
     */
    SignPresenter2 docModel;
    PhotoView photoView;

    public void refreshDoc() {
        this.docModel.loadProfile();
    }

    public void sendDocRange(SignerStatus mode, int pageNo, int order) {
        // Mode, page number and order are forwarded in the same order to loadList.
        this.docModel.loadList(mode, pageNo, order);
    }

    public ContractPresenter2(PhotoView view) {
        super(view);
        this.photoView = view;
        this.docModel = new SignPresenter2(this);
    }

    @Override
    public void showPdfFile(SignerStatus mode, SealListResponse result) {
        // Only the total field of the response is forwarded. A null result throws a
        // NullPointerException here.
        this.photoView.onPhotoIndex(mode, result.total);
    }

    @Override
    public void showPdfError(SignerStatus mode, ApiResult result) {
        // The ApiResult is dropped; the view learns only which mode failed.
        this.photoView.onPhotoChosen(mode);
    }

    @Override
    public void showPdfDoc(PageKeysResponse result) {
    }

    @Override
    public void showPdfSign(DocumentListResponse result) {
    }

    @Override
    public void showPdfLink(AccountResponse result) {
    }

    @Override
    public void showPdfShare(ContactResponse result) {
        this.photoView.onPhotoItem(result);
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
    }

    @Override
    public void showPdfEditError(ApiResult response) {
        // Only this error callback, of the six error callbacks, reaches the view.
        this.photoView.onPhotoDocument(response);
    }
}

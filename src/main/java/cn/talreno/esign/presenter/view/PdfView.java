/*
 * Declares callbacks for several typed responses: a SealListResponse with a SignerStatus, a
 * PageKeysResponse, a DocumentListResponse, an AccountResponse and a ContactResponse. It also
 * declares a boolean flag callback and a set of separate ApiResult failure callbacks, each for a
 * different PDF step.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.ContactResponse;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.model2.SealListResponse;

public interface PdfView extends BaseView {

    void showPdfFailure(ApiResult result);

    void showPdfFile(SignerStatus type, SealListResponse result);

    void showPdfDoc(PageKeysResponse result);

    void showPdfSign(DocumentListResponse result);

    void showPdfLink(AccountResponse result);

    void showPdfShare(ContactResponse result);

    void showPdfGroupError(ApiResult result);

    void showPdfItemError(ApiResult result);

    void showPdfEditError(ApiResult result);

    void showPdfFetchError(ApiResult result);

    void showPdfFlag(boolean result);

    /**
     * This is the only failure callback that also receives the SignerStatus, mirroring showPdfFile
     * on the success side.
     */
    void showPdfError(SignerStatus type, ApiResult result);

    void showPdfHeaderError(ApiResult result);

    void showPdfDetailError(ApiResult result);
}

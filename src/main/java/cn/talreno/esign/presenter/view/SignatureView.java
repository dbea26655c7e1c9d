/*
 * Declares a callback for an OcrFrontResult, one for a plain string message, and two separate
 * ApiResult failure callbacks.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;

public interface SignatureView extends BaseView {
    void showSignatureError(ApiResult result);

    void showSignature(OcrFrontResult result);

    void showSignatureMessage(String s);

    void showSignatureFail(ApiResult result);
}

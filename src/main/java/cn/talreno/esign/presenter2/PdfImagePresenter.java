/*
 * Requests page images of a PDF and submits signed pages through a SignPresenter, then relays the
 * DocumentView callbacks to a FileUploadView. The model and view sit in inherited base-class
 * fields and are cast on every use. Those casts hold because the constructor stores a
 * SignPresenter and accepts only a FileUploadView.
 */
package cn.talreno.esign.presenter2;

import android.util.Log;

import cn.talreno.contract.type.ImageSize;
import cn.talreno.enums.DocStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.presenter.SignPresenter;
import cn.talreno.esign.presenter.view.DocumentView;
import cn.talreno.esign.view.mvp.FileUploadView;

import java.util.List;

import org.json.JSONObject;

public class PdfImagePresenter extends BasePresenter implements DocumentView {
    public PdfImagePresenter(FileUploadView view) {
        super(view);
        // Stored in the inherited model field, whose declared type is wider; this is why each
        // request method casts it back to SignPresenter.
        this.model = new SignPresenter(this);
    }

    /**
     * Uses the fixed page key "0". getPdfImageForPageNumber makes the same call with a
     * caller-supplied key.
     */
    public void getPdfImage(String pdfId, ImageSize imageSize) {
        ((SignPresenter) this.model).loadPagesByKey(pdfId, "0", imageSize);
    }

    public void getPdfImageForPageNumber(String pdfId, String pageKey, ImageSize imageSize) {
        Log.i(this.tag, "getPdfImageForPageNumber:docId " + pdfId + "  docNum  " + pageKey);
        ((SignPresenter) this.model).loadPagesByKey(pdfId, pageKey, imageSize);
    }

    /**
     * The file goes in as the second argument, with empty strings and a null DocStatus for the
     * rest. The status actions in ActionPresenter2, by contrast, pass a status.
     */
    public void sendPdfPage(int sid, String file) {
        ((SignPresenter) this.model).signDocument(sid, file, "", "", null);
    }

    @Override
    public void showDocumentFail(ApiResult result) {
    }

    @Override
    public void showDocument(int sizeId, SignPosition pageKeys, String file) {
        ((FileUploadView) this.view).onUploadResult(sizeId, pageKeys, file);
    }

    /**
     * opCode and sid are ignored; only the JSON data reaches onUploadSuccess.
     */
    @Override
    public void showDocumentDataAt(JSONObject data, DocStatus opCode, String sid) {
        ((FileUploadView) this.view).onUploadSuccess(data);
    }

    /**
     * opCode is ignored here too; the data goes to onUploadFailure.
     */
    @Override
    public void showDocumentData(JSONObject data, DocStatus opCode) {
        ((FileUploadView) this.view).onUploadFailure(data);
    }

    @Override
    public void showDocumentError(ApiResult result) {
        ((FileUploadView) this.view).onUploadDocument(result);
    }

    @Override
    public void showDocumentList(List<OperationLog> pageKeys) {
    }

    @Override
    public void showDocumentInfo(SignPosition options) {
        ((FileUploadView) this.view).onUploadTemplate(options);
    }
}

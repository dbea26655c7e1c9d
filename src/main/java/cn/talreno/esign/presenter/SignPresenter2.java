/*
 * Drives the signing screens: each method sends one ApiClient request and, when it completes,
 * wraps the JSON in a response model and passes it to a matching PdfView method. Most failures go
 * to handleResponse with the raw JSON before a method-specific error callback receives an
 * ApiResult. loadDetail and loadProfile do not rely on which callback fired; they check the parsed
 * success flag instead. loadProfile also writes the returned contact into the shared AccountInfo.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.ContactResponse;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.model2.SealListResponse;
import cn.talreno.esign.presenter.view.PdfView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignPresenter2 extends BasePresenter {

    /**
     * This is the same object as the base view, exposed with its PdfView type so no cast is
     * needed.
     */
    public PdfView pdfView;

    public SignPresenter2(PdfView view) {
        super(view);
        this.pdfView = view;
    }

    public void loadList(final SignerStatus signerStatus, int listStatus, int pageNo) {
        // signerStatus is captured so that both outcomes reach the view tagged with the list they
        // were requested for.
        ApiClient.getEnterprises(signerStatus, listStatus, pageNo, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                SealListResponse res = new SealListResponse(response);
                pdfView.showPdfFile(signerStatus, res);
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                pdfView.showPdfError(signerStatus, res);
            }
        });
    }

    public void loadDetail(String taskId) {
        ApiClient.sendEntVerifyCode(taskId, new ResultCallback() {
            // The result flag decides the branch, whichever callback was invoked.
            @Override
            public void onSuccess(JSONObject response) {
                // Example: a response whose flag is false arriving at onSuccess is handed to
                // onFailure, which then takes its error branch. A flag of true ends at
                // showPdfGroupError.
                ApiResult res = new ApiResult(response);
                if (res.success) {
                    pdfView.showPdfGroupError(res);
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                if (res.success) {
                    onSuccess(response);
                } else {
                    // The raw JSON goes first and the parsed error second, the same order the
                    // other failure paths in this class use.
                    pdfView.handleResponse(response);
                    pdfView.showPdfHeaderError(res);
                }
            }
        });
    }

    public void submitSignature(String batchId, SignerStatus status, int taskIndex, int signatureHeight) {
        ApiClient.getEntDocs(batchId, status, taskIndex, signatureHeight, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success is not checked here, and the model is built from whatever JSON arrived.
                DocumentListResponse res = new DocumentListResponse(response);
                pdfView.showPdfSign(res);
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                pdfView.handleResponse(response);
                pdfView.showPdfFailure(res);
            }
        });
    }

    public void applySeal(String batchId, String taskId, ImageSize size) {
        ApiClient.getDocumentPagesByKey(batchId, taskId, size, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                PageKeysResponse res = new PageKeysResponse(response);
                pdfView.showPdfDoc(res);
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                pdfView.handleResponse(response);
                pdfView.showPdfFetchError(res);
            }
        });
    }

    public void submitBatch(JSONArray batches, String batchId, String taskId, String signId) {
        ApiClient.submitBatch(batches, batchId, taskId, signId, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // No response model is built, and only a boolean obtained with the key "success"
                // reaches the view.
                boolean flag = cn.trinea.android.common.a.c.a(response, "success", false);
                pdfView.showPdfFlag(flag);
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                pdfView.handleResponse(response);
                pdfView.showPdfDetailError(res);
            }
        });
    }

    public void loadProfile() {
        ApiClient.getPosition(new ResultCallback() {
            // The result flag decides the branch, whichever callback was invoked.
            @Override
            public void onSuccess(JSONObject response) {
                ContactResponse res = new ContactResponse(response);
                // ContactResponse carries its own success flag. When it is false, the response
                // goes to onFailure, which parses it again as an ApiResult.
                if (res.success) {
                    // The cached AccountInfo is edited in place and stored again, so later reads
                    // from SignApplication return it with the contact set.
                    AccountInfo info = SignApplication.getInstance().getUserInfo();
                    info.setBankInfo(res.contact);
                    SignApplication.getInstance().setUserInfo(info);
                    pdfView.showPdfShare(res);
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                if (res.success) {
                    onSuccess(response);
                } else {
                    pdfView.handleResponse(response);
                    pdfView.showPdfEditError(res);
                }
            }
        });
    }

    public void loadSummary(String documentId) {
        ApiClient.getSummary(documentId, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The summary is parsed as an AccountResponse before it is shown.
                AccountResponse res = new AccountResponse(response);
                pdfView.showPdfLink(res);
            }

            @Override
            public void onFailure(JSONObject response) {
                ApiResult res = new ApiResult(response);
                pdfView.handleResponse(response);
                pdfView.showPdfItemError(res);
            }
        });
    }
}

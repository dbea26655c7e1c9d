/*
 * Serves a signing-settings screen. Every public request method calls SignPresenter2: profile,
 * summary, detail, signature submit and batch submit. The four SettingsView callbacks have empty
 * bodies. Results come back through PdfView: the sign list, account link, failure, flag and four
 * error callbacks reach the SignSettingsView. The file, error, doc, share, fetch-error and
 * edit-error callbacks are dropped.
 */
package cn.talreno.esign.presenter2;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.ContactResponse;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.model2.SealListResponse;
import cn.talreno.esign.presenter.SignPresenter2;
import cn.talreno.esign.presenter.SettingsPresenter;
import cn.talreno.esign.presenter.view.PdfView;
import cn.talreno.esign.presenter.view.SettingsView;
import cn.talreno.esign.view.mvp.SignSettingsView;

public class SignSettingsPresenter extends BasePresenter implements SettingsView, PdfView {
    SettingsPresenter listModel;
    SignPresenter2 signModel;
    SignSettingsView settingsView;

    @Override
    public void showSettingsError(ApiResult response) {
    }

    @Override
    public void showSaveSettingsError(ApiResult response) {
    }

    @Override
    public void showSettings(JSONObject obj) {
    }

    @Override
    public void onReset() {
    }

    /**
     * Both models get this presenter as their callback target before the view field is set.
     */
    public SignSettingsPresenter(SignSettingsView view) {
        super(view);
        this.signModel = new SignPresenter2(this);
        this.listModel = new SettingsPresenter(this);
        this.settingsView = view;
    }

    /**
     * Requests the profile; nothing is cleared in this method.
     */
    public void clearDocument() {
        this.signModel.loadProfile();
    }

    /**
     * Requests the summary for cid; no deletion happens here.
     */
    public void deleteDocument(String cid) {
        this.signModel.loadSummary(cid);
    }

    /**
     * Requests the detail for cid; the result arrives through one of the PdfView callbacks below.
     */
    public void loadDocument(String cid) {
        this.signModel.loadDetail(cid);
    }

    /**
     * cid, mode, order and pageNo keep their order when passed to submitSignature.
     */
    public void loadDocumentPage(String cid, SignerStatus mode, int order, int pageNo) {
        this.signModel.submitSignature(cid, mode, order, pageNo);
    }

    /**
     * The pages array and the three strings pass to submitBatch unchanged.
     */
    public void saveDocument(JSONArray pages, String idxs, String signerId, String eno) {
        this.signModel.submitBatch(pages, idxs, signerId, eno);
    }

    @Override
    public void showPdfFile(SignerStatus mode, SealListResponse result) {
    }

    @Override
    public void showPdfError(SignerStatus mode, ApiResult result) {
    }

    @Override
    public void showPdfDoc(PageKeysResponse result) {
    }

    @Override
    public void showPdfSign(DocumentListResponse result) {
        this.settingsView.onSettingsItem(result);
    }

    @Override
    public void showPdfLink(AccountResponse result) {
        this.settingsView.onSettingsOption(result);
    }

    @Override
    public void showPdfShare(ContactResponse result) {
    }

    @Override
    public void showPdfFailure(ApiResult result) {
        this.settingsView.onSettingsDocument(result);
    }

    @Override
    public void showPdfFlag(boolean result) {
        this.settingsView.onSettingsToggle(result);
    }

    /**
     * The four error callbacks map one to one: item to reset, detail to save, group to apply and
     * header to close.
     */
    @Override
    public void showPdfItemError(ApiResult response) {
        this.settingsView.onSettingsReset(response);
    }

    @Override
    public void showPdfDetailError(ApiResult response) {
        this.settingsView.onSettingsSave(response);
    }

    @Override
    public void showPdfGroupError(ApiResult response) {
        this.settingsView.onSettingsApply(response);
    }

    @Override
    public void showPdfHeaderError(ApiResult response) {
        this.settingsView.onSettingsClose(response);
    }

    @Override
    public void showPdfFetchError(ApiResult response) {
    }

    @Override
    public void showPdfEditError(ApiResult response) {
    }
}

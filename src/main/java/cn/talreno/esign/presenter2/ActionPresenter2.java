/*
 * Connects a folder-list screen to two models. List, delete and download requests go to a
 * DocumentPresenter, and sign-status actions go to a SignPresenter. Their results return through
 * the ContactView and DocumentView callbacks this class implements, and are relayed to the
 * FolderListView. Both models are built in the constructor with this presenter passed in, so their
 * callbacks land on the methods below. Six callbacks have empty bodies, so those results reach no
 * view.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.enums.DocStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.presenter.DocumentPresenter;
import cn.talreno.esign.presenter.SignPresenter;
import cn.talreno.esign.presenter.view.ContactView;
import cn.talreno.esign.presenter.view.DocumentView;
import cn.talreno.esign.view.mvp.FolderListView;

import java.util.List;

import org.json.JSONObject;

public class ActionPresenter2 extends BasePresenter implements ContactView, DocumentView {
    /**
     * Serves the three status actions (remind, send back, close). The DocumentPresenter calls go
     * through signModel instead.
     */
    private SignPresenter actionModel;
    private DocumentPresenter signModel;
    private FolderListView folderListView;

    public ActionPresenter2(FolderListView view) {
        super(view);
        this.signModel = new DocumentPresenter(this);
        this.actionModel = new SignPresenter(this);
        this.folderListView = view;
    }

    /**
     * Count, page and category pass unchanged to loadDocuments.
     */
    public void sendSign(int docCount, int page, int category) {
        this.signModel.loadDocuments(docCount, page, category);
    }

    public void sendStatus(int type) {
        this.signModel.deleteDocument(type);
    }

    public void sendSignData(int type, String tip, String extra) {
        this.signModel.downloadDocument(type, tip, extra);
    }

    /**
     * Remind, send back and close all use signDocument. They differ only in the DocStatus, plus
     * the reason that sendBack puts in the fourth argument. The second and third arguments are
     * always empty strings here.
     */
    public void sendRemind(int type) {
        this.actionModel.signDocument(type, "", "", "", DocStatus.Remind);
    }

    public void sendBack(int type, String reason) {
        this.actionModel.signDocument(type, "", "", reason, DocStatus.SendBack);
    }

    public void sendClose(int type) {
        this.actionModel.signDocument(type, "", "", "", DocStatus.Close);
    }

    /**
     * The ContactView callbacks are remapped to folder-list events: "empty" maps to load start,
     * "hide" to retry, list data to onFolderList with its type, and meta to onFolderData.
     */
    @Override
    public void showContactsEmpty() {
        this.folderListView.onLoadStart();
    }

    @Override
    public void hideContacts() {
        this.folderListView.onLoadRetry();
    }

    @Override
    public void showContacts(List<Document> data, int type) {
        this.folderListView.onFolderList(data, type);
    }

    @Override
    public void showContactMeta(JSONObject meta) {
        this.folderListView.onFolderData(meta);
    }

    @Override
    public void showContact(Document data) {
        // The Document argument is discarded; the view only gets the end-of-load signal.
        this.folderListView.onLoadEnd();
    }

    @Override
    public void showContactPair(String key, String value, int category) {
        this.folderListView.onFolderKey(key, value, category);
    }

    @Override
    public void showContactData(JSONObject meta) {
    }

    @Override
    public void showDocument(int totalCount, SignPosition items, String status) {
    }

    @Override
    public void showDocumentError(ApiResult result) {
    }

    @Override
    public void showDocumentList(List<OperationLog> events) {
    }

    @Override
    public void showDocumentInfo(SignPosition item) {
    }

    @Override
    public void showDocumentDataAt(JSONObject meta, DocStatus status, String action) {
        // The action string is dropped, so the view gets only meta and status to tell which
        // request finished.
        this.folderListView.onFolderCallback(meta, status);
    }

    @Override
    public void showDocumentData(JSONObject meta, DocStatus status) {
        // The second-callback path reports meta and status to onFolderCallbackError.
        this.folderListView.onFolderCallbackError(meta, status);
    }

    @Override
    public void showDocumentFail(ApiResult result) {
    }
}

/*
 * Backs the document operation screen. Request methods delegate to EditPresenter,
 * DocumentListPresenter, SignPresenter and UserPresenter, and the five view interfaces this class
 * implements receive the helpers' results and forward them to the DocumentOperationView. Most
 * forwarding callbacks map to one onOperation handler; several callbacks have empty bodies, so
 * those results change nothing on screen. The send-back, close and remind actions all go through
 * SignPresenter.signDocument with a DocStatus, and both draft requests go through
 * EditPresenter.draft with the Draft status code. Photo uploads use SignApplication.uploadObject.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.enums.DocStatus;
import cn.talreno.enums.PayType;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.PurchaseListResponse;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.SignPlacement;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.presenter.DocumentListPresenter;
import cn.talreno.esign.presenter.DocumentPresenter;
import cn.talreno.esign.presenter.EditPresenter;
import cn.talreno.esign.presenter.SignPresenter;
import cn.talreno.esign.presenter.request.UserPresenter;
import cn.talreno.esign.presenter.view.ContactView;
import cn.talreno.esign.presenter.view.ContractView;
import cn.talreno.esign.presenter.view.DocumentView;
import cn.talreno.esign.presenter.view.MemberView;
import cn.talreno.esign.presenter.view.PhotoView;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;
import cn.talreno.esign.view.mvp.DocumentOperationView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

import org.json.JSONObject;

public class SignDetailPresenter extends BasePresenter implements ContractView, MemberView, PhotoView, ContactView, DocumentView {
    /**
     * Receives most requests: attach, edit, position, photo, name change, range, seal placement,
     * fields, toggle and both draft variants.
     */
    EditPresenter editPresenter;
    /**
     * Serves three list-style calls: fetchSealList from requestPlace, createSeal from
     * requestRangeSize and downloadFile from uploadPart.
     */
    DocumentListPresenter attachPresenter;
    /**
     * Used only for signDocument status changes and for loadSeal from showPage.
     */
    private SignPresenter remindPresenter;
    DocumentPresenter sendPresenter;
    /**
     * Used only by requestSealCode, which passes a url to loadDetail.
     */
    private UserPresenter pdfPresenter;
    /**
     * Holds the constructor's view with its DocumentOperationView type, so the callbacks call it
     * without casts.
     */
    DocumentOperationView operationView;


    /**
     * Each helper is given this presenter, so their results come back through the interface
     * methods below.
     */
    public SignDetailPresenter(DocumentOperationView view) {
        super(view);
        operationView = view;
        editPresenter = new EditPresenter(this);
        attachPresenter = new DocumentListPresenter(this);
        remindPresenter = new SignPresenter(this);
        sendPresenter = new DocumentPresenter(this);
        pdfPresenter = new UserPresenter(this);
    }

    @Override
    public void showContactsEmpty() {

    }

    @Override
    public void showPhotoIndex(int loop) {
        operationView.onOperationIndex(loop);
    }

    @Override
    public void showMemberPage(int totalCount, int pageCount) {

    }

    /**
     * quantity and payType reach EditPresenter.attach unchanged.
     */
    public void requestAttach(int quantity, PayType payType) {
        editPresenter.attach(quantity, payType);
    }

    @Override
    public void showPhotoError(int loop, ApiResult result) {
        operationView.onOperationItem(loop, result);
    }

    @Override
    public void showDocument(int categoryType, SignPosition data, String message) {

    }

    @Override
    public void showPhotoUrl(int index, String remoteUrl) {
        operationView.onOperationLabel(index, remoteUrl);
    }

    /**
     * Sends a DocStatus.Invalid change: index, cat and pushNo fill the first three slots of
     * signDocument and the fourth is empty, whereas showSendBack puts pushNo in the fourth slot.
     */
    public void requestSendBack(int index, String cat, String pushNo) {
        remindPresenter.signDocument(index, cat, pushNo, "", DocStatus.Invalid);
    }

    /**
     * getUserInfo() is dereferenced directly, so this callback needs a signed-in user in
     * SignApplication. A true result from the check picks onOperationRemoveAttachment, and false
     * picks onOperationMoveAttachment.
     */
    @Override
    public void showContract(SumInfoResponse operReg, String pair) {
        // pair is checked against the signed-in account's uid
        if(cn.trinea.android.common.a.i.a(pair,SignApplication.getInstance().getUserInfo().getAccountUid())){
            operationView.onOperationRemoveAttachment(operReg);
        }else{
            operationView.onOperationMoveAttachment(operReg);
        }

    }
    public void requestEdit(int index, String key, int start, int end, boolean flag, int mode) {
        editPresenter.edit(index, key, start, end, flag, mode);
    }

    /**
     * The purchase query and status callbacks below have empty bodies, so those responses reach no
     * view.
     */
    @Override
    public void showQueryResult(PurchaseResponse result) {

    }

    @Override
    public void showStatusResult(PurchaseListResponse result) {

    }

    @Override
    public void showDocumentError(ApiResult result) {

    }

    @Override
    public void showSaveError(ApiResult result, int cat) {

    }

    @Override
    public void showContact(Document contactViewEntry) {
        operationView.onOperationFolder(contactViewEntry);
    }

    @Override
    public void showDocumentInfo(SignPosition signedInfo) {

    }

    @Override
    public void showPhotoInfo(SignPlacement signData) {
        operationView.onItemAdded(signData);
    }

    @Override
    public void showMember(Seal seal, int position) {
        operationView.onOperationContact(seal);
    }

    @Override
    public void showText(String remoteShaBuff) {

    }

    /**
     * The number types carry through unchanged: remoteXx is an int, while remoteYy and newWidth
     * are floats.
     */
    public void requestPosition(int loop, String pageNo, String templateObjectId, int remoteXx, float remoteYy, float newWidth) {
        editPresenter.position(loop, pageNo, templateObjectId, remoteXx, remoteYy, newWidth);
    }

    public void requestPhoto(Item photo) {
        editPresenter.photo(photo);
    }

    public void requestNameChange(String oldName, String newName) {
        editPresenter.nameChange(oldName, newName);
    }

    public void requestRange(String pageNo, int totalLength, int remoteMime) {
        editPresenter.range(pageNo, totalLength, remoteMime);
    }

    @Override
    public void showContactPair(String taskId, String pushNo, int quantity) {

    }

    /**
     * onOperationFinishNamed receives the path alone, while showPhotoFlagAt and showPhotoName also
     * pass flags and remoteMime on to their toggle handlers.
     */
    @Override
    public void showPhotoFlag(String path, boolean success) {
        operationView.onOperationFinishNamed(path);
    }

    @Override
    public void showPhotoFlagAt(String path, boolean success, int remoteMime) {
        operationView.onOperationToggle(path, success, remoteMime);
    }

    public void requestSealFor(String taskId, SignPlacement config) {
        editPresenter.sealFor(taskId, config);
    }

    @Override
    public void showPhotoItem(String filePath, Item item) {
        operationView.onOperationPhoto(filePath, item);
    }

    @Override
    public void showEditError(ApiResult result) {

    }

    /**
     * fetchSealList takes a string and three ints; requestRangeSize sends the same shape to
     * createSeal, and uploadPart sends a string and two ints to downloadFile.
     */
    public void requestPlace(String name, int page, int count, int size) {
        attachPresenter.fetchSealList(name, page, count, size);
    }

    /**
     * Shares onOperationRange with showMemberName: both pass a key and two ints, here width and
     * height, there position and count.
     */
    @Override
    public void showPhotoPage(String key, int width, int height) {
        operationView.onOperationRange(key, width, height);
    }

    /**
     * The upload goes to SignApplication.uploadObject with the file path and listener, bypassing
     * the helper presenters, so completion arrives through the listener and not through the
     * PhotoView callbacks.
     */
    public void uploadPhoto(String name, String filePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        SignApplication.uploadObject(filePath, listener);
    }

    @Override
    public void showMemberList(List<Seal> memberList) {

    }

    public void requestFields(String title, String pageNo, String content, String point) {
        editPresenter.fields(title, pageNo, content, point);
    }

    @Override
    public void showUploadError(ApiResult result) {

    }

    /**
     * Takes the same arguments as requestFields plus a trailing flag string, and sends them to
     * EditPresenter.fieldsFull instead of fields.
     */
    public void requestFieldsFull(String title, String pageNo, String content, String point, String flag) {
        editPresenter.fieldsFull(title, pageNo, content, point, flag);
    }

    @Override
    public void showDownloadError(ApiResult result) {
        operationView.onDocumentShare(result);
    }

    @Override
    public void showPhotoFailure(String key, ApiResult result) {
        operationView.onOperationNamed(key, result);
    }

    @Override
    public void hidePhoto(int key) {
        operationView.onOperationCount(key);
    }

    @Override
    public void showDeleteError(ApiResult result) {

    }

    @Override
    public void hidePhotoError(int key, ApiResult result) {
        operationView.onOperationRemoveItem(key, result);
    }

    /**
     * toggle is shared with requestToggle. Here the name fills the string slot and the flag is
     * fixed at false; requestToggle fixes the string at "0" and passes its own boolean.
     */
    public void requestAttachName(int index, String name) {
        editPresenter.toggle(index, name, false);
    }

    public void requestRangeSize(String key, int quantity, int loop, int size) {
        attachPresenter.createSeal(key, quantity, loop, size);
    }

    @Override
    public void showPhotoFatal(ApiResult result) {
        operationView.onOperationDelete(result);
    }

    @Override
    public void setPhotoFlag(String name, boolean flag) {
        operationView.onOperationSetFlag(name, flag);
    }

    @Override
    public void showDocumentFail(ApiResult result) {
        operationView.onOperationFinish(result);
    }

    @Override
    public void showMemberName(String key, int position, int count) {
        operationView.onOperationRange(key, position, count);
    }

    @Override
    public void showDocumentList(List<OperationLog> docList) {
        operationView.onOperationList(docList);
    }

    /**
     * Both draft calls pass the Draft status code and 1. This one puts pairs in the fifth slot,
     * with "" third and "false" fourth, while requestDraftSave puts pairs third, "true" fourth and
     * "" fifth.
     */
    public void requestDraft(String acc, String pairs) {
        editPresenter.draft(acc,
                DocumentStatus.Draft.getCode(),
                "",
                "false",
                pairs,
                1);
    }

    @Override
    public void showPhotoName(String path, boolean success, ApiResult result, int remoteMime) {
        operationView.onOperationToggleItem(path, success, result, remoteMime);
    }

    @Override
    public void removePhoto(String key) {
        operationView.onOperationGo(key);
    }

    @Override
    public void showDocumentData(JSONObject listJson, DocStatus status) {
        operationView.onOperationJsonCallback(listJson, status);
    }

    @Override
    public void setPhotoSelected(String key, boolean value) {
        operationView.onOperationSetOption(key, value);
    }

    @Override
    public void clearMembers() {
        operationView.onOperationWait();
    }

    @Override
    public void clearPhotos() {
        operationView.onOperationShow();
    }

    /**
     * Carries the same JSON and status as showDocumentData plus a file path, and routes them to
     * onOperationJsonNamed instead.
     */
    @Override
    public void showDocumentDataAt(JSONObject listJson, DocStatus status, String filePath) {
        operationView.onOperationJsonNamed(listJson, status, filePath);
    }

    /**
     * The flag travels as the string "true", matching the string "false" that requestDraft sends
     * in the same slot.
     */
    public void requestDraftSave(String acc, String pairs) {
        editPresenter.draft(acc,
                DocumentStatus.Draft.getCode(),
                pairs,
                "true",
                "",
                1);
    }

    /**
     * Despite its show prefix this sends a request: num is handed to SignPresenter.loadSeal.
     */
    public void showPage(int num) {
        remindPresenter.loadSeal(num);
    }

    @Override
    public void setPhotoEnabled(String name, boolean flag) {
        operationView.onOperationClearFlag(name, flag);
    }

    @Override
    public void showContactData(JSONObject directoryJson) {

    }

    @Override
    public void refreshList() {
        operationView.onOperationReset();
    }

    /**
     * Uses DocStatus.SendBack with cat first and pushNo fourth, with empty strings between, e.g.
     * showSendBack(2, "P1") gives signDocument(2, "", "", "P1", SendBack).
     */
    public void showSendBack(int cat, String pushNo) {
        remindPresenter.signDocument(cat, "", "", pushNo, DocStatus.SendBack);
    }

    @Override
    public void showContactMeta(JSONObject resultJson) {

    }

    /**
     * Close here and Remind in showRemind send only the index, with all three string slots empty.
     */
    public void showClose(int loop) {
        remindPresenter.signDocument(loop, "", "", "", DocStatus.Close);
    }

    public void requestToggle(int quantity, boolean cat) {
        editPresenter.toggle(quantity, "0", cat);
    }

    public void requestSealCode(String url) {
        pdfPresenter.loadDetail(url);
    }

    @Override
    public void showContacts(List<Document> list, int operation) {

    }

    @Override
    public void hideContacts() {

    }

    public void showRemind(int index) {
        remindPresenter.signDocument(index, "", "", "", DocStatus.Remind);
    }

    @Override
    public void showMemberData(JSONObject dataJson, int categoryType) {
        operationView.onOperationJsonIndex(dataJson, categoryType);
    }

    @Override
    public void showRemoveError(ApiResult result, int loop) {

    }

    public void uploadPart(String name, int page, int count) {
        attachPresenter.downloadFile(name, page, count);
    }
}

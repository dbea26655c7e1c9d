/*
 * The largest view contract here, with thirty callbacks that a presenter calls while operating on
 * a document. Results arrive as ApiResult, as raw JSONObject tagged with a DocStatus, as
 * SumInfoResponse for attachments, or as a Seal, SignPlacement, Document, photo Item or list of
 * OperationLog entries. Many callbacks are keyed by a String key, and several also carry an int
 * index or a boolean flag.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.enums.DocStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.SignPlacement;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;

import java.util.List;

import org.json.JSONObject;

public interface DocumentOperationView extends BaseView {
    void onOperationReset();
    void onOperationWait();
    void onOperationIndex(int index);
    void onOperationGo(String key);
    void onOperationShow();
    void onOperationItem(int width, ApiResult result);
    void onOperationFinishNamed(String key);
    void onOperationLabel(int width, String key);
    void onOperationFinish(ApiResult result);
    void onOperationFolder(Document document);
    void onOperationSetOption(String key, boolean value);
    /**
     * Shares its name with DocumentListView.onItemAdded but takes a SignPlacement, so a class
     * implementing both interfaces gets two overloads.
     */
    void onItemAdded(SignPlacement signPlacement);
    void onOperationContact(Seal seal);
    void onOperationRange(String key, int width, int height);
    void onOperationDelete(ApiResult result);
    void onOperationNamed(String key, ApiResult result);
    void onOperationClearFlag(String key, boolean value);
    void onOperationPhoto(String key, Item item);
    void onOperationToggle(String key, boolean finished, int index);
    /**
     * Has the same signature as DocumentListView.onDocumentShare, so one implementation serves
     * both interfaces.
     */
    void onDocumentShare(ApiResult result);
    void onOperationToggleItem(String key, boolean finished, ApiResult result, int index);
    void onOperationJsonIndex(JSONObject json, int index);
    void onOperationJsonCallback(JSONObject json, DocStatus status);
    void onOperationJsonNamed(JSONObject json, DocStatus status, String key);
    void onOperationRemoveItem(int index, ApiResult result);
    void onOperationRemoveAttachment(SumInfoResponse response);
    void onOperationSetFlag(String key, boolean value);
    void onOperationList(List<OperationLog> list);
    void onOperationCount(int index);
    void onOperationMoveAttachment(SumInfoResponse response);
}

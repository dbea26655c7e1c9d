/*
 * Callbacks for a folder list: raw JSON data, JSON callbacks and errors tagged with a DocStatus, a
 * Document list with an index, and key-value pairs with an index. It declares onLoadStart,
 * onLoadEnd and onLoadRetry itself rather than extending LoadableView.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.enums.DocStatus;
import cn.talreno.esign.model.Document;

import java.util.List;

import org.json.JSONObject;

public interface FolderListView extends BaseView {
    void onLoadStart();
    void onLoadEnd();
    void onFolderData(JSONObject json);
    void onFolderCallback(JSONObject json, DocStatus status);
    void onFolderList(List<Document> list, int index);
    void onFolderKey(String key, String value, int index);
    void onFolderCallbackError(JSONObject json, DocStatus status);
    void onLoadRetry();
}

/*
 * Drives a document list screen whose view is a ContactView. It loads paged document lists,
 * deletes a document, fetches a document's download URL and loads the first document from a
 * statistics query. Each request goes through ApiClient with a callback. Successes are turned into
 * Document objects or plain values for the view. Failures go to handleData before a ContactView
 * method receives the raw JSON. parseDocuments is the shared step that turns a docs array into a
 * list tagged with the requested status.
 */
package cn.talreno.esign.presenter;

import android.util.Log;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.presenter.view.ContactView;
import cn.talreno.esign.enums.DocumentStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentPresenter extends BasePresenter {

    public DocumentPresenter(ContactView view) {
        super(view);
    }

    // 解析返回的文档列表
    private List<Document> parseDocuments(final JSONObject data_j, int docSignInfo) {
        List<Document> coms = new ArrayList<Document>();
        if (data_j != null) {
            try {
                JSONArray docs = (JSONArray)data_j.get("docs");
                if (docs != null && docs.length() > 0) {
                    for (int i = 0; i < docs.length(); i++) {
                        Document doc = Document.parse((JSONObject)docs.get(i));
                        doc.signInfo = DocumentStatus.fromCode(docSignInfo);
                        coms.add(doc);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return coms;
    }

    // 删除文档
    public void deleteDocument(int docId) {
        ApiClient.deleteDocument(docId, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // After a delete the view gets showContactsEmpty; the list is not reloaded here.
                view.showMessage("删除文档成功!");
                ((ContactView)view).showContactsEmpty();
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
            }
        });
    }

    // 获取文档列表
    public void loadDocuments(final int docSignInfo, final int page, final int pageCont) {
        // Account id and device fingerprint are read from SignApplication at call time.
        // docSignInfo goes to the server and is also reused by parseDocuments and showContacts, so
        // the view knows which status the result belongs to.
        ApiClient.getDocuments(SignApplication.getInstance().getAccountId(), SignApplication.getInstance().getDeviceFingerprint(),
                docSignInfo, page, pageCont, new ResultCallback() {

                    @Override
                    public void onSuccess(final JSONObject data_j) {
                        ((ContactView)view).showContacts(parseDocuments(data_j, docSignInfo), docSignInfo);
                    }

                    @Override
                    public void onFailure(final JSONObject data_j) {
                        view.handleData(data_j);

                        ((ContactView)view).showContactMeta(data_j);
                    }

                });
    }

    // 获取文档下载链接
    public void downloadDocument(final int docId, final String docName, final String returnUrl) {
        ApiClient.getDocumentDownloadUrl(docId, returnUrl, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {
                // docName and docId are not taken from the reply; they are carried through the
                // callback so the view can pair the URL with the document it asked about.
                String downUrl = c.a(data_j, "downUrl", "");
                ((ContactView)view).showContactPair(downUrl, docName, docId);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);

                ((ContactView)view).hideContacts();
            }
        });
    }


    // 获取文档列表中的第一个文档
    public void loadFirstDocument(final int cat, final int time, final int type) {
        // cat, time and type are forwarded unchanged to the statistics endpoint, and only the
        // first entry of its docs array is used.
        ApiClient.getDocumentStatistics(cat, time, type, new ResultCallback() {

            @Override
            public void onSuccess(final JSONObject data_j) {
                // json stays null when data_j is null or docs is missing, not an array or empty,
                // because any exception is caught and logged. The view then receives
                // showContact(null).
                JSONObject json = null;
                try {
                    JSONArray jsonArr = (JSONArray)data_j.get("docs");
                    if (jsonArr.length() > 0) {
                        json = (JSONObject)jsonArr.get(0);
                    }
                } catch (Exception e) {
                    Log.e(tag, e.toString());
                }

                if (json == null) {
                    ((ContactView)view).showContact(null);
                } else {
                    ((ContactView)view).showContact(Document.parse(json));
                }
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);

                ((ContactView)view).showContactData(data_j);
            }
        });
    }

}

/*
 * Loads and submits signing data for a DocumentView: a document's operation log, a signing
 * request, and a document's page layout looked up by id or by key. Both page loaders parse the
 * reply the same way into a SignPosition. It holds two page dimensions, a page count and one label
 * per page, where each label is an ossKey prefixed by a scheme chosen from the server
 * configuration. A check of a key against "0" then chooses between showDocumentInfo and
 * showDocument.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.DocStatus;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.presenter.view.DocumentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignPresenter extends BasePresenter {

    public SignPresenter(DocumentView view) {
        super(view);
    }

    // 获取签署操作日志
    public void loadSeal(int docId) {
        // OperationLog.parseList turns the reply into entries. The failure path skips handleData
        // and goes only to showDocumentFail.
        ApiClient.getOperationLogs(docId, new ResultCallback() {

            @Override
            public void onSuccess(final JSONObject data_j) {
                ((DocumentView)view).showDocumentList(OperationLog.parseList(data_j));
            }

            @Override
            public void onFailure(final JSONObject data_j) {

                ApiResult result = new ApiResult(data_j);
                ((DocumentView)view).showDocumentFail(result);
            }
        });
    }

    // 对文档进行签名
    public void signDocument(int docId, String signKey, String signAlign, String signPages, DocStatus signStatus) {
        // signStatus and signAlign are handed back to the view with the reply, so it can tell
        // which signing request finished.
        ApiClient.signDocument(docId, signKey, signAlign, signPages, signStatus, new ResultCallback() {

            @Override
            public void onSuccess(final JSONObject data_j) {
                ((DocumentView)view).showDocumentDataAt(data_j, signStatus, signAlign);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);

                ((DocumentView)view).showDocumentData(data_j, signStatus);
            }
        });
    }

    // 获取文档页面信息
    public void loadPages(final int docId, final String docKey, final String posKeys, final boolean mainDocKey) {
        ApiClient.getDocumentPages(docId, docKey, posKeys, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {

                SignPosition signPos = new SignPosition();

                signPos.offsetX = c.a(data_j, "pageHeight", 842);
                signPos.offsetY = c.a(data_j, "pageWidth", 595);
                signPos.pageNumber = c.a(data_j, "pageNum", 1);

                // One empty-string label per page is created first, so labels.size() equals
                // pageNumber; for example, a pageNum of 3 gives ["", "", ""]. When pageNumber is 0
                // or less, no list is created here.
                if (signPos.pageNumber > 0) {
                    signPos.labels = new ArrayList<>(Collections.nCopies(signPos.pageNumber, ""));
                }

                // Each keys entry supplies an ossKey and a 1-based page number. A JSON error on
                // one entry is printed, and the loop moves on to the next entry.
                JSONArray posJSArray = c.a(data_j, "keys", (JSONArray)null);
                if (posJSArray != null) {
                    for (int i = 0; i < posJSArray.length(); i++) {
                        try {
                            String key = c.a((JSONObject)posJSArray.get(i), "ossKey", "");
                            if (!cn.trinea.android.common.a.i.a((CharSequence)key)) {
                                boolean useOss = SignApplication.getInstance().getServerConfig().isOssEnabled().booleanValue();
                                if (useOss) {
                                    key = "oss://" + key;
                                } else {
                                    key = "server://" + key;
                                }
                            }

                            c.a((JSONObject)posJSArray.get(i), "imageKey", "");

                            // Pages outside 1..labels.size() are ignored. Page 2 in a three-page
                            // document replaces labels[1], and a later entry for the same page
                            // overwrites an earlier one.
                            int page = c.a((JSONObject)posJSArray.get(i), "page", -1);
                            if (page >= 1 && page <= signPos.labels.size()) {
                                List<String> labels = signPos.labels;
                                labels.set(page - 1, key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The docKey check against "0" picks the view method. One branch passes only the
                // SignPosition; the other also passes docId and docKey.
                if (cn.trinea.android.common.a.i.a(docKey, "0")) {
                    ((DocumentView)view).showDocumentInfo(signPos);
                } else {
                    ((DocumentView)view).showDocument(docId, signPos, docKey);
                }
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                // Failures become an ApiResult for showDocumentError, and handleData is not
                // called.
                ApiResult result = new ApiResult(data_j);
                ((DocumentView)view).showDocumentError(result);
            }
        });
    }

    // 按文档 key 获取页面信息
    public void loadPagesByKey(final String docKey, final String posKeys, final ImageSize signSize) {
        // Parses the reply exactly as loadPages does, but requests by document key with posKeys
        // and an ImageSize. posKeys, not docKey, decides which view method runs, and showDocument
        // receives 0 as the document id.
        ApiClient.getDocumentPagesByKey(docKey, posKeys, signSize, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {

                SignPosition signPos = new SignPosition();

                signPos.offsetX = c.a(data_j, "pageHeight", 842);
                signPos.offsetY = c.a(data_j, "pageWidth", 595);
                signPos.pageNumber = c.a(data_j, "pageNum", 1);

                if (signPos.pageNumber > 0) {
                    signPos.labels = new ArrayList<>(Collections.nCopies(signPos.pageNumber, ""));
                }

                JSONArray posJSArray = c.a(data_j, "keys", (JSONArray)null);
                if (posJSArray != null) {
                    for (int i = 0; i < posJSArray.length(); i++) {
                        try {
                            String key = c.a((JSONObject)posJSArray.get(i), "ossKey", "");
                            if (!cn.trinea.android.common.a.i.a((CharSequence)key)) {
                                boolean useOss = SignApplication.getInstance().getServerConfig().isOssEnabled().booleanValue();
                                if (useOss) {
                                    key = "oss://" + key;
                                } else {
                                    key = "server://" + key;
                                }
                            }

                            c.a((JSONObject)posJSArray.get(i), "imageKey", "");

                            int page = c.a((JSONObject)posJSArray.get(i), "page", -1);
                            if (page >= 1 && page <= signPos.labels.size()) {
                                List<String> labels = signPos.labels;
                                labels.set(page - 1, key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (cn.trinea.android.common.a.i.a(posKeys, "0")) {
                    ((DocumentView)view).showDocumentInfo(signPos);
                } else {
                    ((DocumentView)view).showDocument(0, signPos, posKeys);
                }
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                ApiResult result = new ApiResult(data_j);
                ((DocumentView)view).showDocumentError(result);
            }
        });
    }

}

/*
 * Parses a document list response: each element of the "data" array becomes a DocumentInfo, and
 * the separate "total" value is kept alongside. Elements that are not JSON objects are logged and
 * skipped, so documents can hold fewer entries than the array.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentListResponse extends ApiResult {
  public List<DocumentInfo> documents = new ArrayList<DocumentInfo>();
  public int total;

  public DocumentListResponse(JSONObject respJson) {
    super(respJson);
    JSONArray docs = c.a(respJson, "data", (JSONArray) null);
    if (docs != null) {
      for (int i = 0; i < docs.length(); i++) {
        try {
          DocumentInfo d = new DocumentInfo(docs.getJSONObject(i));
          if (d != null) {
            this.documents.add(d);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    // total is read from its own key rather than counted, so it can differ from documents.size().
    this.total = c.a(respJson, "total", 0);
  }
}

/*
 * Parses a page-key response: the page count and the page width and height (as doubles) come from
 * the top level, and each element of the "keys" array becomes a PageKey holding a page number, an
 * image key and an OSS key.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageKeysResponse extends ApiResult {
  public int pageNum;
  public double pageWidth;
  public double pageHeight;
  public List<PageKey> pageKeys;

  public PageKeysResponse(JSONObject respJson) {
    super(respJson);
    this.pageNum = c.a(respJson, "pageNum", 0);
    this.pageWidth = c.a(respJson, "pageWidth", 0.00);
    this.pageHeight = c.a(respJson, "pageHeight", 0.00);
    JSONArray pages = c.a(respJson, "keys", (JSONArray) null);
    // The list is created before the null check, so pageKeys is never null. Elements that are not
    // JSON objects are logged and skipped, so the list can be shorter than the array.
    this.pageKeys = new ArrayList<PageKey>();
    if (pages != null) {
      for (int i = 0; i < pages.length(); i++) {
        try {
          this.pageKeys.add(new PageKey(pages.getJSONObject(i)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Inner class, so a PageKey can only be created with an enclosing PageKeysResponse, as the
   * constructor does.
   */
  public class PageKey {
    public int page;
    public String imageKey;
    public String ossKey;

    public PageKey(JSONObject data) {
      this.page = c.a(data, "page", 0);
      this.imageKey = c.a(data, "imageKey", "");
      this.ossKey = c.a(data, "ossKey", "");
    }
  }
}

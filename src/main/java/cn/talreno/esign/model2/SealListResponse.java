/*
 * Parses a seal list response: each element of the "data" array becomes a SealInfo, and "total" is
 * read separately, so it can differ from seals.size(). Elements that are not JSON objects are
 * logged and skipped.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SealListResponse extends ApiResult {
  public List<SealInfo> seals = new ArrayList<SealInfo>();
  public int total;

  public SealListResponse(JSONObject respJson) {
    super(respJson);
    // This local array shadows the field seals; the loop adds into this.seals.
    JSONArray seals = c.a(respJson, "data", (JSONArray) null);
    if (seals != null) {
      for (int i = 0; i < seals.length(); i++) {
        try {
          SealInfo s = new SealInfo(seals.getJSONObject(i));
          if (s != null) {
            this.seals.add(s);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    this.total = c.a(respJson, "total", 0);
  }
}

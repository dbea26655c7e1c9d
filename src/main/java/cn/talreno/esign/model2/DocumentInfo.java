/*
 * Builds a serializable document record from one JSON object: id, timestamps, type, name and two
 * OSS keys, plus the signer records listed under "accountDocRs". Each signer record holds a
 * Creator built from its "account" object, along with relative-time strings computed against the
 * clock at construction, so those strings go stale and are never recomputed. The constructor then
 * sorts the records so that signed entries come first, ordered by sign time, and unsigned entries
 * keep their JSON order.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档
 */
public class DocumentInfo implements Serializable {
  public String docId;
  public long createTime;
  public long updateTime;
  public String docType;
  public String docName;
  public String ossKey;
  public String originOssKey;

  /**
   * Inner class; each "Ago" string is TimeUtils.toRelativeTime of the milliseconds elapsed between
   * the "createTime" or "updateTime" value and now.
   */
  public class Creator implements Serializable {
    public String creatorId;
    public String creatorName;
    public String createdAgo;
    public String updatedAgo;

    public Creator(JSONObject data) {
      this.creatorId = c.a(data, "id", "");
      this.creatorName = c.a(data, "name", "");
      this.createdAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "createTime", 1L));
      this.updatedAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "updateTime", 1L));
    }
  }

  // 签署记录
  public class SignerRecord implements Serializable, Comparable {
    public Creator account;  // 签署人信息
    public String signerId;
    public String createdAgo;
    public String updatedAgo;
    public boolean signed;
    public String signedAgo;
    public long signTime;
    public boolean personSealType;

    public SignerRecord(JSONObject data) {
      JSONObject account = c.a(data, "account", (JSONObject) null);
      this.account = new Creator(account);
      this.signerId = c.a(data, "id", "");
      this.createdAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "createTime", 1L));
      this.updatedAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "updateTime", 1L));
      this.signed = c.a(data, "signed", false);
      this.signedAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "signTime", 1L));
      this.signTime = c.a(data, "signTime", 1L);
      this.personSealType = c.a(data, "personSealType", false);
    }

    /**
     * Orders by signed state alone: -1 when only this record is signed, 1 when only second is, and
     * 0 whenever both match, whatever their times.
     */
    public int comparePriority(SignerRecord second) {
      if (this.signed == second.signed) {
        return 0;
      } else {
        return this.signed ? -1 : 1;
      }
    }

    @Override
    public int compareTo(Object o2) {
      return comparePriority((SignerRecord) o2);
    }
  }

  /**
   * Two signed records are ordered by signTime, earliest first. Any pair that includes an unsigned
   * record falls back to comparePriority, so two unsigned records compare equal.
   */
  class SignTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      SignerRecord rc1 = (SignerRecord) o1;
      SignerRecord rc2 = (SignerRecord) o2;
      if (rc1.signed && rc2.signed) {
        return rc1.signTime < rc2.signTime ? -1 : (rc1.signTime == rc2.signTime ? 0 : 1);
      } else {
        return rc1.comparePriority(rc2);
      }
    }
  }

  public List<SignerRecord> signerRecords;

  public DocumentInfo(JSONObject data) {
    this.docId = c.a(data, "id", "");
    this.createTime = c.a(data, "createTime", 0L);
    this.updateTime = c.a(data, "updateTime", 0L);
    this.docType = c.a(data, "docType", "");
    this.docName = c.a(data, "docName", "");
    this.ossKey = c.a(data, "ossKey", "");
    this.originOssKey = c.a(data, "originOssKey", "");
    JSONArray signoffs = c.a(data, "accountDocRs", (JSONArray) null);
    // The list is created before the null check, so signerRecords is never null and is empty when
    // signoffs is null.
    this.signerRecords = new ArrayList<SignerRecord>();
    if (signoffs != null) {
      for (int i = 0; i < signoffs.length(); i++) {
        try {
          // An element that is not a JSON object makes getJSONObject throw; it is logged and
          // skipped, so signerRecords can be shorter than the array.
          this.signerRecords.add(new SignerRecord(signoffs.getJSONObject(i)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    // Collections.sort is stable. The first sort puts signed records ahead, and the second
    // reorders the signed ones by time, while unsigned ones tie at 0 and keep their JSON order.
    // Example: A unsigned, B signed at 200 and C signed at 100 end up as C, B, A.
    Collections.sort(this.signerRecords);
    Collections.sort(this.signerRecords, new SignTimeComparator());
  }
}

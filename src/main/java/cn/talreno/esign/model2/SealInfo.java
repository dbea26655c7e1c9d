/*
 * One seal parsed from a JSON object: id, name, type and approval department, plus created and
 * updated times turned into relative-time text against the clock at construction. It extends
 * ApiResult and passes its own seal object to the base constructor.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.util.TimeUtils;

import java.util.Date;

import org.json.JSONObject;

// 印章
public class SealInfo extends ApiResult {
  public String sealId;
  public String createdAgo;
  public String updatedAgo;
  public String sealName;
  public String sealType;
  public String approvalDepartment;

  public SealInfo(JSONObject data) {
    super(data);
    this.sealId = c.a(data, "id", "");
    // Computed once from now minus "createTime", so the text does not change as time passes.
    this.createdAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "createTime", 1L));
    this.updatedAgo = TimeUtils.toRelativeTime(new Date().getTime() - c.a(data, "updateTime", 1L));
    this.sealName = c.a(data, "name", "");
    this.sealType = c.a(data, "type", "");
    this.approvalDepartment = c.a(data, "nameApprovalDepartment", "");
  }
}

/*
 * Builds ContractTemplate objects from server JSON: fromJson fills one template's fields and its
 * nested FormField list, and fromJsonArray applies it to each element of an array. Each field is
 * set by a call on obj that takes the key name and a value of the field's type, such as 0 or "".
 */
package cn.talreno.esign.contract.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ContractTemplate implements Serializable {

	public int templateId;// id
	public String name;
	public String url;
	public String originUrl;
	public String xmlUrl;
	public int status;
	public String createDate;
	public String modifyDate;
	public List<FormField> fields;// 合同填写项

	public String accountUid;// vipAccount 中的 accountUid

	public static ContractTemplate  fromJson(JSONObject obj){
		ContractTemplate template = new ContractTemplate();
		template.templateId = cn.trinea.android.common.a.c.a(obj, "id", 0);
		template.name = cn.trinea.android.common.a.c.a(obj, "name", "");
		template.url =cn.trinea.android.common.a.c.a(obj, "url", "");
		template.originUrl = cn.trinea.android.common.a.c.a(obj, "originUrl", "");
		template.xmlUrl = cn.trinea.android.common.a.c.a(obj, "xmlUrl", "");
		template.status = cn.trinea.android.common.a.c.a(obj, "status", 0);
		template.createDate = cn.trinea.android.common.a.c.a(obj, "createDate", "");
		template.modifyDate = cn.trinea.android.common.a.c.a(obj, "modifyDate", "");
		// Form items come from the "info" array. FormField.fromJsonArray returns an empty list for
		// a null argument, so fields is never null after this.
		template.fields = FormField.fromJsonArray(cn.trinea.android.common.a.c.a(obj, "info", (JSONArray) null));

		// accountUid is set only when the "vipAccount" lookup returns a non-null object; otherwise
		// it stays null rather than "".
		JSONObject accountObj = cn.trinea.android.common.a.c.a(obj, "vipAccount", (JSONObject) null);
		if (accountObj != null) {
			template.accountUid = cn.trinea.android.common.a.c.a(accountObj, "accountUid", "");
		}
		return template;

	}

	public static List<ContractTemplate> fromJsonArray(JSONArray jsonArray){
		List<ContractTemplate> result = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// A JSONException on one element is logged and that element is dropped, so the
				// result can be shorter than the array. A null array yields an empty list.
				try {
					JSONObject obj = jsonArray.getJSONObject(i);
					ContractTemplate template = fromJson(obj);
					result.add(template);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}

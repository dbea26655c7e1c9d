package cn.talreno.esign.contract.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.trinea.android.common.util.JSONUtils;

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
		template.templateId = JSONUtils.getInt(obj, "id", 0);
		template.name = JSONUtils.getString(obj, "name", "");
		template.url =JSONUtils.getString(obj, "url", "");
		template.originUrl = JSONUtils.getString(obj, "originUrl", "");
		template.xmlUrl = JSONUtils.getString(obj, "xmlUrl", "");
		template.status = JSONUtils.getInt(obj, "status", 0);
		template.createDate = JSONUtils.getString(obj, "createDate", "");
		template.modifyDate = JSONUtils.getString(obj, "modifyDate", "");
		template.fields = FormField.fromJsonArray(JSONUtils.getJSONArray(obj, "info", (JSONArray) null));

		JSONObject accountObj = JSONUtils.getJSONObject(obj, "vipAccount", (JSONObject) null);
		if (accountObj != null) {
			template.accountUid = JSONUtils.getString(accountObj, "accountUid", "");
		}
		return template;

	}

	public static List<ContractTemplate> fromJsonArray(JSONArray jsonArray){
		List<ContractTemplate> result = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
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

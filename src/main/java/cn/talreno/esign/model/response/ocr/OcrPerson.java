/*
 * Holds the name and ID number from an OCR response. A null object leaves both fields null rather
 * than "", and the "citizen_id" key feeds citizenId.
 */
package cn.talreno.esign.model.response.ocr;

import org.json.JSONObject;

import cn.talreno.common.util.json.JsonHelper;

public class OcrPerson {
	//姓名
	public String name;
	//身份证号
	public String citizenId;

	public OcrPerson(JSONObject object) {
		if (object == null) return;
		this.name = JsonHelper.getString(object, "name", "");
		this.citizenId = JsonHelper.getString(object, "citizen_id", "");
	}
}

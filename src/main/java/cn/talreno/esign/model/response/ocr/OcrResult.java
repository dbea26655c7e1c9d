/*
 * Holds the OCR service's return code, message and check results, plus the recognised person, all
 * read from keys such as "rtn" and "watermark_result".
 */
package cn.talreno.esign.model.response.ocr;

import org.json.JSONObject;

import cn.talreno.common.util.json.JsonHelper;

public class OcrResult {
	public int returnCode;
	public String message;
	public String watermarkResult;
	public String repoResult;
	public OcrPerson idCardResult;

	public OcrResult(JSONObject object) {
		// On null the constructor returns at once, so returnCode stays 0 rather than -1 and
		// idCardResult stays null. Otherwise idCardResult is always a new OcrPerson.
		if (object == null) return;

		this.returnCode = JsonHelper.getInt(object, "rtn", -1);
		this.message = JsonHelper.getString(object, "message", "");
		this.watermarkResult = JsonHelper.getString(object, "watermark_result", "");
		this.repoResult = JsonHelper.getString(object, "repo_result", "");
		this.idCardResult = new OcrPerson(JsonHelper.getJSONObject(object, "idcard_ocr_result", (JSONObject) null));

	}
}

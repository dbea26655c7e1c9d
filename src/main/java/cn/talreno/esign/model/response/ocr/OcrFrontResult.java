/*
 * Wraps a front-side OCR response. After ApiResult takes the object, it reads the "timeOcr" and
 * "frontPhoto" strings and parses the "data" object into an OcrResult.
 */
package cn.talreno.esign.model.response.ocr;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

import cn.talreno.common.util.json.JsonHelper;

public class OcrFrontResult extends ApiResult{
	public String ocrTime;
	public String frontPhoto;
	public OcrResult result;

	public OcrFrontResult(JSONObject object) {
		super(object);
		this.ocrTime = JsonHelper.getString(object, "timeOcr", "");
		this.frontPhoto = JsonHelper.getString(object, "frontPhoto", "");
		JSONObject data = JsonHelper.getJSONObject(object, "data", (JSONObject)null);
		// result is always created; when data is null, the OcrResult keeps its field defaults.
		result = new OcrResult(data);
	}
}

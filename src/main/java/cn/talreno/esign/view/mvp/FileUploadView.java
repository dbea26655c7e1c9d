/*
 * Callbacks for uploads: a SignPosition with its int position and a code, a template SignPosition,
 * raw JSON for success and failure, and a document ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.SignPosition;

import org.json.JSONObject;

public interface FileUploadView extends BaseView {
    void onUploadResult(int position, SignPosition signPosition, String code);
    void onUploadTemplate(SignPosition signPosition);
	void onUploadSuccess(JSONObject json);
	void onUploadFailure(JSONObject json);
	void onUploadDocument(ApiResult result);
}

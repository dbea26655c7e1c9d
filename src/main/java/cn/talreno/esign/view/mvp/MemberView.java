/*
 * Callbacks for a chosen member as IdCardResponse, a role as OcrFrontResult, and document and
 * removal results as ApiResult.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.idcard.IdCardResponse;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;

public interface MemberView extends BaseView {
    void onMemberChosen(IdCardResponse response);
    void onMemberDocument(ApiResult result);
    void onMemberRole(OcrFrontResult result);
    void onMemberRemove(ApiResult result);
}

/*
 * Callbacks a presenter uses to report attachment document results as ApiResult and attachment
 * actions as SignRecordListResponse, each with a matching removal callback.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.SignRecordListResponse;

public interface AttachmentActionView extends BaseView {
    void onAttachmentDocument(ApiResult result);
    void onAttachmentAction(SignRecordListResponse response);
    void onAttachmentDocumentRemove(ApiResult result);
    void onAttachmentRemove(SignRecordListResponse response);
}

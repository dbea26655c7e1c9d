/*
 * Callbacks that deliver a Seal for a contact operation, plus attachment data and errors as raw
 * JSONObject.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.Seal;

import org.json.JSONObject;

public interface AttachmentListView extends BaseView {
    void onOperationContact(Seal seal);
    void onAttachmentData(JSONObject json);
    void onAttachmentError(JSONObject json);
}

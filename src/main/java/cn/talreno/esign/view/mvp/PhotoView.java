/*
 * Callbacks tagged with a SignerStatus, one of them with an index, plus a document ApiResult and a
 * chosen item as ContactResponse.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.ContactResponse;

public interface PhotoView extends BaseView {
    void onPhotoIndex(SignerStatus status, int index);
    void onPhotoDocument(ApiResult result);
    void onPhotoChosen(SignerStatus status);
    void onPhotoItem(ContactResponse response);
}

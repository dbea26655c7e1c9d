/*
 * Callbacks for signature image JSON data and for a signer as AccountInfo.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

import org.json.JSONObject;

public interface SignatureImageView extends BaseView {
    void onImageData(JSONObject json);
    void onImageSigner(AccountInfo accountInfo);
}

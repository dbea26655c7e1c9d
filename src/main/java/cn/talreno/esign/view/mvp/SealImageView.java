/*
 * Callbacks for seal images: raw JSON for data, updates, errors and extras; a name with an index
 * and a path; a bare index or path; a Seal item; and an AccountInfo signer.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.Seal;

import org.json.JSONObject;

public interface SealImageView extends BaseView {
	void onImageData(JSONObject json);
    void onImageNamed(String name, int index, String path);
    void onImageIndex(int index);
    void onImageItem(Seal seal);
    void onImagePath(String path);
    void onImageSigner(AccountInfo accountInfo);
    void onImageUpdate(JSONObject json);
    void onImageError(JSONObject json);
    void onImageExtra(JSONObject json);
}

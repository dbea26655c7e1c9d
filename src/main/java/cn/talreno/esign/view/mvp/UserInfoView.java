/*
 * Callbacks for user info: raw JSON for data, updates, avatar, status and errors; a name string;
 * and a signer as AccountInfo.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

import org.json.JSONObject;

public interface UserInfoView extends BaseView {
    void onUserData(JSONObject json);
    void onUserName(String name);
    void onUserSigner(AccountInfo accountInfo);
    void onUserUpdate(JSONObject json);
    void onUserAvatar(JSONObject json);
    void onUserStatus(JSONObject json);
    void onUserError(JSONObject json);
}

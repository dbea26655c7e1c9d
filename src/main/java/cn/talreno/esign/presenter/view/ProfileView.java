/*
 * Extends BaseView with a raw JSON profile callback and an ApiResult failure callback.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

import org.json.JSONObject;

public interface ProfileView extends BaseView {

    void showProfileData(JSONObject data);

    void showProfileError(ApiResult result);
}

/*
 * Callbacks for sign settings: an item as DocumentListResponse, an option as AccountResponse, a
 * toggle carrying a showToast flag, and ApiResult for document, save, reset, apply and close.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.DocumentListResponse;

public interface SignSettingsView extends BaseView {
    void onSettingsItem(DocumentListResponse response);
    void onSettingsDocument(ApiResult result);
    void onSettingsOption(AccountResponse response);
    void onSettingsToggle(boolean showToast);
    void onSettingsSave(ApiResult result);
    void onSettingsReset(ApiResult result);
    void onSettingsApply(ApiResult result);
    void onSettingsClose(ApiResult result);
}

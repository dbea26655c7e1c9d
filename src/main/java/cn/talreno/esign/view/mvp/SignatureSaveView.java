/*
 * Save callbacks that each carry a file path and a checked flag, with either an ApiResult or a
 * UserTaBean for an organization.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.UserTaBean;

public interface SignatureSaveView extends BaseView {
    void onSaveDocument(String filePath, ApiResult result, boolean isChecked);
    void onSaveOrganization(String filePath, UserTaBean userTaBean, boolean isChecked);
}

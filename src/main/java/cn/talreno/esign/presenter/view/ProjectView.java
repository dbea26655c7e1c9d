/*
 * Declares the callbacks SignPresenter drives: signDocument reports to showProjectOf or
 * showProjectError, and revokeDocument to selectProject or showProjectFail.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.entity.SignRecordListResponse;

public interface ProjectView extends BaseView {

    void showProjectError(ApiResult result);

    void showProjectOf(String msg, SignRecordListResponse result);

    void selectProject(String name, SignRecordListResponse result);

    void showProjectFail(ApiResult result);
}

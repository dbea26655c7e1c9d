/*
 * Extends BaseView with callbacks for an IdCardResponse result and for its ApiResult failure.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.idcard.IdCardResponse;

public interface FileView extends BaseView {

    void showFileInfo(IdCardResponse result);

    void showFileError(ApiResult result);
}

/*
 * Extends BaseView with callbacks for an AccountInfo, a pair of strings and an ApiResult failure.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

public interface ModifyView extends BaseView {

    void showModifyAccount(AccountInfo info);

    void showModifyPair(String data, String name);

    void showModifyError(ApiResult result);
}

/*
 * Extends BaseView with an error callback and a UserTaBean result callback, each also carrying a
 * string and a boolean.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.UserTaBean;

public interface ShareView extends BaseView {

    void showShareError(String msg, ApiResult result, boolean type);

    void showShareResult(String name, UserTaBean result, boolean remove);
}

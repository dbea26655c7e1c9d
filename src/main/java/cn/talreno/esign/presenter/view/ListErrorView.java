/*
 * Extends BaseView with an ApiResult error callback and one taking a name and two page numbers.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

public interface ListErrorView extends BaseView {

    void showPageError(ApiResult error);

    void showPageOf(String name, int startPage, int mainPageNum);
}

/*
 * Extends BaseView with an ApiResult error callback and one taking a name, a page and a count.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ApiResult;

public interface ListPageView extends BaseView {

    void showListError(ApiResult result);

    void showListPage(String name, int page, int count);
}

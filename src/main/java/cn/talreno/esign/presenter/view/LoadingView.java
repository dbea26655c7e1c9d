/*
 * Extends BaseView with paired show and hide calls for a loading indicator.
 */
package cn.talreno.esign.presenter.view;

public interface LoadingView extends BaseView {

    void showLoading();

    void hideLoading();
}

/*
 * Adds nothing to BaseView, so implementing it gives only the shared base callbacks.
 */
package cn.talreno.esign.presenter.view;

public interface EmptyView extends BaseView {}

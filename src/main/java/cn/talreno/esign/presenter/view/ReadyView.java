/*
 * Adds nothing to BaseView, so implementers provide only the shared base callbacks.
 */
package cn.talreno.esign.presenter.view;

public interface ReadyView extends BaseView {}

/*
 * Adds nothing to BaseView, so only its message and progress-dismiss callbacks apply.
 */
package cn.talreno.esign.view.mvp;

public interface EmptyView extends BaseView {}

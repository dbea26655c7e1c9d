/*
 * Extends BaseView with a single dismiss callback that takes no arguments.
 */
package cn.talreno.esign.presenter.view;

public interface ClosableView extends BaseView {

    void dismiss();
}

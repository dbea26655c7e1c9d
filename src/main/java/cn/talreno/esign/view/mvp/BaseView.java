/*
 * Common view contract that most views here extend: show a message given as a String, and dismiss
 * progress.
 */
package cn.talreno.esign.view.mvp;

public interface BaseView {

    void showMessage(String messageId);

    void dismissProgress();

}

/*
 * Stands apart from BaseView, declaring show and hide calls that take a message and title plus a
 * request trigger.
 */
package cn.talreno.esign.presenter.view;

public interface PermissionView {
    void showPermission(String msg, String title);

    void hidePermission(String msg, String title);

    void requestPermission();
}

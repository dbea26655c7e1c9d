/*
 * A single refresh callback that stands alone, without BaseView's message methods.
 */
package cn.talreno.esign.view.mvp;

public interface RefreshableView {
    void onRefresh();
}

/*
 * Load start, end and retry signals; this interface stands alone and does not extend BaseView.
 */
package cn.talreno.esign.view.mvp;

public interface LoadableView {
	void onLoadStart();
	void onLoadEnd();
	void onLoadRetry();
}

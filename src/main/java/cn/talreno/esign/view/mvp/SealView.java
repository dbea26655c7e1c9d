/*
 * Callbacks for a seal result, load start and end, and empty and retry signals.
 */
package cn.talreno.esign.view.mvp;

public interface SealView extends BaseView {
    void onSealResult(int width, String height, Boolean x);
    void onLoadEnd();
    void onLoadStart();
	void onEmpty();
    void onRetry();
}

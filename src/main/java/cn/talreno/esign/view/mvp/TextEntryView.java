/*
 * Callbacks for text entered or updated under a key, and for a done signal.
 */
package cn.talreno.esign.view.mvp;

public interface TextEntryView extends BaseView {
    void onTextEntry(String key, String value);
    void onTextUpdate(String key, String value);
    void onTextDone();
}

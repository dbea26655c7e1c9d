/*
 * Sends three id-keyed requests to a FilePresenter. It maps the PermissionView callbacks onto a
 * TextEntryView: hidePermission to onTextUpdate, showPermission to onTextEntry and
 * requestPermission to onTextDone.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.presenter.FilePresenter;
import cn.talreno.esign.presenter.view.PermissionView;
import cn.talreno.esign.view.mvp.TextEntryView;

public class TemplatePresenter2 extends BasePresenter implements PermissionView {
    private FilePresenter templateModel;
    private TextEntryView textEntryView;

    @Override
    public void hidePermission(String key, String content) {
        this.textEntryView.onTextUpdate(key, content);
    }

    @Override
    public void showPermission(String key, String option) {
        this.textEntryView.onTextEntry(key, option);
    }

    /**
     * Sends both the old and the current value. updateTemplate sends only the current one, through
     * a different FilePresenter call.
     */
    public void saveTemplate(String cId, String old, String cur) {
        this.templateModel.submitDeviceInfo(cId, old, cur);
    }

    public void updateTemplate(String cId, String cur) {
        this.templateModel.uploadFile(cId, cur);
    }

    public void loadTemplate(String cId) {
        this.templateModel.loadDownloadUrl(cId);
    }

    @Override
    public void requestPermission() {
        this.textEntryView.onTextDone();
    }

    public TemplatePresenter2(TextEntryView view) {
        super(view);
        this.textEntryView = view;
        // Built with this presenter passed in, so FilePresenter results reach the PermissionView
        // methods above.
        this.templateModel = new FilePresenter(this);
    }
}

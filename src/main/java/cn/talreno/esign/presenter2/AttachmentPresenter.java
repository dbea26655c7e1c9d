/*
 * Creates an EmptyPresenter that reports back to this EmptyView and keeps it; no request methods
 * or view routing are added.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.presenter.EmptyPresenter;
import cn.talreno.esign.presenter.view.EmptyView;
import cn.talreno.esign.view.mvp.BaseView;

public class AttachmentPresenter extends  BasePresenter implements EmptyView {
    EmptyPresenter tabPresenter;

    public AttachmentPresenter(BaseView view){
        super(view);
        tabPresenter=new EmptyPresenter(this);

    }
}

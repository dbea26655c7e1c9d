/*
 * Pairs a sign-out helper and a push-alias helper with a view that must also be a RefreshableView.
 * loadSeal passes the Context to clearAlias, and refreshList calls signOut. When a helper reports
 * through dismiss, the view's onRefresh runs.
 */
package cn.talreno.esign.presenter2;

import android.content.Context;

import cn.talreno.esign.presenter.PushAliasManager;
import cn.talreno.esign.presenter.SignOutPresenter;
import cn.talreno.esign.presenter.view.ClosableView;
import cn.talreno.esign.presenter.view.MarkerView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.RefreshableView;

import org.json.JSONObject;

public class ContextPresenter extends BasePresenter implements ClosableView,MarkerView{
    private SignOutPresenter sealPresenter;
    private PushAliasManager listPresenter;
    private RefreshableView refreshView;
    public ContextPresenter(BaseView baseView){
        super(baseView);
        // The cast runs in the constructor, so a view that is not a RefreshableView fails here
        // with ClassCastException, before either helper exists.
        refreshView=(RefreshableView)baseView;
        sealPresenter=new SignOutPresenter(this);
        listPresenter=new PushAliasManager(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void dismiss() {
        refreshView.onRefresh();
    }

    @Override
    public void handleData(JSONObject dataJson) {

    }
    public void loadSeal(Context context){
        listPresenter.clearAlias(context);
    }

    public void refreshList(){
        sealPresenter.signOut();
    }

}

/*
 * Runs a startup check for a crop screen. checkRegister asks HomePresenter for counts and, only
 * when the application's verbose flag is off, asks AccountPresenter2 to refresh the server config.
 * Sign-position results go to the CropView. The ActionView callbacks, including setCallback with
 * the config, have empty bodies.
 */
package cn.talreno.esign.presenter2;

import android.util.Log;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter.AccountPresenter2;
import cn.talreno.esign.presenter.HomePresenter;
import cn.talreno.esign.presenter.view.ActionView;
import cn.talreno.esign.presenter.view.SignPositionView;
import cn.talreno.esign.view.mvp.CropView;

import org.json.JSONObject;

public class RegisterPresenter2 extends BasePresenter implements ActionView, SignPositionView {
    private AccountPresenter2 apiModel;
    private HomePresenter registerModel;
    private CropView cropView;

    @Override
    public void showSignPosition(int page, int dataCount, int count, int left, int top) {
        // All five values are forwarded in the order they arrive.
        this.cropView.onCropRect(page, dataCount, count, left, top);
    }

    @Override
    public void showSignPositionData(JSONObject meta) {
        this.cropView.onCropData(meta);
    }

    /**
     * Both models are built with this presenter passed in, so their results come back through the
     * callbacks in this class.
     */
    public RegisterPresenter2(CropView view) {
        super(view);
        this.cropView = view;
        this.registerModel = new HomePresenter(this);
        this.apiModel = new AccountPresenter2(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Counts are requested on every call. The config refresh and its debug log line run only when
     * SignApplication's verbose flag is false.
     */
    public void checkRegister() {
        this.registerModel.loadCounts();
        if (!SignApplication.getInstance().verbose) {
            this.apiModel.refreshConfig();
            Log.d("devuser", "mRegisterMobileModel.getAPIInfo();");
        }
    }

    @Override
    public void setCallback(ServerConfig config) {
    }

    @Override
    public void showListData(JSONObject meta) {
    }

    @Override
    public void showItemData(JSONObject meta) {
    }

    @Override
    public void showHeaderData(JSONObject meta) {
    }
}

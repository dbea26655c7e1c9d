/*
 * Manages the signed-in user's profile: loading it, choosing a default seal, uploading a file and
 * saving the head field. Success paths update the AccountInfo held by SignApplication, some also
 * calling save on it, before notifying the view, which several callbacks cast to ReviseView. Every
 * failure goes to handleData, and only loadUserInfo and removeItem also show an error.
 */
package cn.talreno.esign.presenter;

import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.view.ReviseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter2 extends BasePresenter {

    public UserPresenter2(ReviseView view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        ApiClient.getUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The account being parsed is identified by the stored user key, not by a login
                // name.
                String accountId = SignApplication.getInstance().getUserKey();
                AccountInfo info = AccountInfo.fromJson(response, accountId);
                SignApplication.getInstance().setUserInfo(info);
                // The view is notified twice: once through the base interface and once through
                // ReviseView.
                view.showUser(info);
                ((ReviseView) view).showAccount(info);
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
                ApiResult res = new ApiResult(response);
                ((ReviseView) view).showDialogError(res);
            }
        });
    }

    public void selectItem(final int position, final int sealId) {
        ApiClient.setDefaultSeal(sealId, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                AccountInfo info = SignApplication.getInstance().getUserInfo();
                // Example: seals with ids 3, 5 and 7 and sealId 5 end with selected flags 0, 1 and
                // 0. If two seals shared the id, both would be marked.
                List<Seal> list = info.getSeals();
                List<Seal> seals = new ArrayList<>();
                // Only the chosen seal stays marked as selected.
                for (int i = 0; i < list.size(); i++) {
                    Seal s = list.get(i);
                    s.setSelected(0);
                    if (s.getId() == sealId) {
                        s.setSelected(1);
                    }
                    seals.add(s);
                }
                // The same Seal objects are placed in a new list, persisted with save and then
                // stored on the application.
                info.setSeals(seals);
                info.save();
                SignApplication.getInstance().setUserInfo(info);
                ((ReviseView) view).showRevise(position, sealId);
            }

            @Override
            public void onFailure(JSONObject response) {
                // On failure the local seal flags are left as they were.
                view.handleData(response);
            }
        });
    }

    // 不使用 OSS 时，把头像文件上传到服务器
    public void removeItem(final String filePath) {
        ApiClient.uploadFile(filePath, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the fileKey entry of the reply reaches the view, through showWarning.
                view.showWarning(cn.trinea.android.common.a.c.a(response, "fileKey", ""));
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
                view.showError(new ApiResult(response));
            }
        });
    }

    public void saveUser(final AccountInfo info) {
        JSONObject param = new JSONObject();
        try {
            // Only the head field is sent. If put throws, the request still goes out with whatever
            // the object already holds.
            param.put("head", info.getHead());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.updateUserInfo(param.toString(), new ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Storing, saving and showing share one guard, so an exception from any of them is
                // printed and the steps after it are skipped.
                try {
                    SignApplication.getInstance().setUserInfo(info);
                    SignApplication.getInstance().getUserInfo().save();
                    ((ReviseView) view).showReviseAccount(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                view.handleData(response);
            }
        });
    }
}

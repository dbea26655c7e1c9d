/*
 * Requests a seal image from ApiClient.createSealImage, sending the name, key, type, user name, id
 * number, colour and style. The view, which must implement ListPageView, receives the img1 URL and
 * sealId from the reply along with the requested sealType. Failures go to handleData and then to
 * showListError as an ApiResult.
 */
package cn.talreno.esign.presenter;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.view.BaseView;
import cn.talreno.esign.presenter.view.ListPageView;

import org.json.JSONObject;

public class SealImagePresenter extends BasePresenter {

    public SealImagePresenter(BaseView view) {
        super(view);
    }

    // 创建印章图片
    public void createSealImage(final String sealName, final String sealKey, final int sealType, final String uname_s, final String uIdNo_s, final int sealColor, final int sealStyle) {
        ApiClient.createSealImage(sealName, sealKey, sealType, uname_s, uIdNo_s, sealColor, sealStyle, new ResultCallback() {
            @Override
            public void onSuccess(final JSONObject data_j) {

                // sealType comes from the method argument, not from the reply, so the view
                // receives the type that was asked for.
                String sealUrl_s = c.a(data_j, "img1", "");
                int sealId_i = c.a(data_j, "sealId", 0);
                ((ListPageView)view).showListPage(sealUrl_s, sealType, sealId_i);
            }

            @Override
            public void onFailure(final JSONObject data_j) {
                view.handleData(data_j);
                ApiResult result = new ApiResult(data_j);
                ((ListPageView)view).showListError(result);
            }
        });
    }

}

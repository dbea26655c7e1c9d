/*
 * Declares callbacks for a view that receives list, item and header JSON, a ServerConfig, and
 * start and finish notifications.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.ServerConfig;

import org.json.JSONObject;

public interface ActionView extends BaseView {

    void showListData(JSONObject data);

    void showItemData(JSONObject data);

    void showHeaderData(JSONObject json);

    void setCallback(ServerConfig serverConfig);

    void onFinish();

    void onStart();
}

/*
 * Callbacks for seal detail, given both as raw JSON and as a ServerConfig object.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.ServerConfig;

import org.json.JSONObject;

public interface SealDetailView extends BaseView {
    void onSealDetailData(JSONObject json);
    void onSealDetail(ServerConfig serverConfig);
}

package cn.talreno.callback;

import org.json.JSONObject;

/**
 * @description 结果回调
 */
public interface ResultCallback {

    /**
     * 完成
     *
     * @param data
     */
    void onSuccess(JSONObject data);

    /**
     * 错误
     *
     * @param data
     */
    void onFailure(JSONObject data);

}

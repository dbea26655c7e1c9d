/*
 * Posts a seal id under "sesealId" to updateDefaultSealUrl and reports the reply through the
 * callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取印章信息
 */
public class SealInfoRequest extends BaseRequest {

    private String simpleName;

    public SealInfoRequest(int sealId, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().updateDefaultSealUrl;

        Map<String, Object> maps = new HashMap<>();
        // The int is boxed, so sealId 7 is sent as the number 7, with the same key and form that
        // SealDeleteRequest uses.
        maps.put("sesealId", sealId);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Deletes a seal by posting its id to deleteSealUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除印章
 */
public class SealDeleteRequest extends BaseRequest {

    private String simpleName;

    public SealDeleteRequest(int sealId, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().deleteSealUrl;

        Map<String, Object> maps = new HashMap<>();
        // The id goes under the key "sesealId", not "sealId"; SealInfoRequest uses the same key,
        // while SealSignRequest uses "sealId".
        maps.put("sesealId", sealId);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

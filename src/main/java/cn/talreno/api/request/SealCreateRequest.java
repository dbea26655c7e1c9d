/*
 * Posts an orginSeal string with a color int and an isUpload int to compressSealUrl, reporting
 * through the callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成印章
 */
public class SealCreateRequest extends BaseRequest {

    private String simpleName;

    public SealCreateRequest(String orginSeal, int color,int isUpload, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().compressSealUrl;

        Map<String, Object> maps = new HashMap<>();
        // The key keeps the spelling "orginSeal", matching the parameter; changing it changes what
        // the server receives.
        maps.put("orginSeal", orginSeal);
        maps.put("color", color);
        maps.put("isUpload", isUpload);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Saves a seal from a URL by posting it together with the isDefault, type and sealWay ints to
 * saveAccountSealUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 导入印章
 */
public class SealImportRequest extends BaseRequest {

    private String simpleName;

    public SealImportRequest(String url, int isDefault,int type,int sealWay ,ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        // Named apiUrl because the url parameter is the seal's own address; the three ints are
        // forwarded unchecked.
        String apiUrl = AppConfig.getInstance().getUrls().saveAccountSealUrl;
        Map<String, Object> maps = new HashMap<>();
        maps.put("url", url);
        maps.put("isDefault", isDefault);
        maps.put("type", type);
        maps.put("sealWay", sealWay);
        task = new HttpRequestTask(this,
                apiUrl, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Posts a document id to the optLogUrl endpoint and reports the reply through the callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class DocInfoRequest extends BaseRequest{

    public DocInfoRequest(int docId, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().optLogUrl;
        Map<String, Object> maps = new HashMap<>();
        // The map holds only docId, boxed as an Integer; no token or md5 is added here.
        maps.put("docId", docId);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

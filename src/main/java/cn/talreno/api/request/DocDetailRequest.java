/*
 * Sends a document id to the deleteDocUrl endpoint as a form-map request, reporting through the
 * callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档详情
 */
public class DocDetailRequest extends BaseRequest {

    private String simpleName;

    public DocDetailRequest(int docId, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().deleteDocUrl;

        Map<String, Object> maps = new HashMap<>();
        // docId goes in as an Integer, e.g. 42, not the string "42" that DocSubmitRequest sends.
        maps.put("docId", docId);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

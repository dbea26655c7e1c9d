package cn.talreno.api.request;

import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用请求: 以json提交给定的参数(自动添加token, equipId, md5), 回调返回的json.<br>
 * keyValues 为成对的键和值.
 */
public class JsonMapRequest extends BaseRequest {

    public JsonMapRequest(String url, ResultCallback callback, Object... keyValues) {
        super(callback);
        Map<String, Object> maps = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            maps.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        task = new HttpRequestTask(this, url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

    /**
     * 提交json对象的各个字段
     */
    public JsonMapRequest(String url, JSONObject body, ResultCallback callback) {
        super(callback);
        Map<String, Object> maps = new HashMap<String, Object>();
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            maps.put(key, body.opt(key));
        }
        task = new HttpRequestTask(this, url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

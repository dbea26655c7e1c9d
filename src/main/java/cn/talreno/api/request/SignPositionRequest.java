/*
 * Posts an account id, an OSS key, a project id, a device uid and a JSON array of positions to
 * techSignPdfUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 提交印章信息
 */
public class SignPositionRequest extends BaseRequest {
    public SignPositionRequest(String accountId, String osskey, String projectId, String devUid,JSONArray posArray,ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().techSignPdfUrl;
        Map<String, Object> maps = new HashMap<>();
        maps.put("accountId", accountId);
        maps.put("osskey", osskey);
        maps.put("projectId", projectId);
        maps.put("devUid", devUid);
        // The JSONArray object itself is put into the map, not its string form.
        maps.put("posArray", posArray);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

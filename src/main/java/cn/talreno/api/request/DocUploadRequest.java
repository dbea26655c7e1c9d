/*
 * Registers an uploaded file by posting its name and URL, together with the token, md5 and a fixed
 * isRealSign of 1, to saveFileUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件
 */
public class DocUploadRequest extends BaseRequest {

    public DocUploadRequest(String docName, String url,ResultCallback callback) {
        super(callback);
        String apiUrl = AppConfig.getInstance().getUrls().saveFileUrl;
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("token", AppConfig.getInstance().getToken());
        maps.put("md5", AppConfig.getInstance().getMd5());
        maps.put("url", url);
        // isRealSign is always 1 from this class; callers have no way to change it.
        maps.put("isRealSign", 1);
        maps.put("docName", docName);

        task = new HttpRequestTask(this,
                apiUrl, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Uploads a document file with its type and a saveToDisk value to convertDocNoOssUrl in the
 * file-upload mode; unlike DocCloudRequest, no OSS key or bucket is sent.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传文档文件
 */
public class DocFileRequest extends BaseRequest {

    public DocFileRequest(String doctype, String file, String saveToDisk, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().convertDocNoOssUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("doctype", doctype);
        maps.put("file", file);
        // All three values are strings, saveToDisk included, so the caller chooses its textual
        // form.
        maps.put("saveToDisk", saveToDisk);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_POST_FILE);
        postDelayed(task, 100);
    }

}

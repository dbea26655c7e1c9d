/*
 * Sends a stored document's type and key, plus an optional third-party cloud key and URL, to
 * convertDocUrl as a plain form POST.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;
import cn.talreno.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方对接参数
 */
public class DocCloudRequest extends BaseRequest {
    public DocCloudRequest(String doctype, String osskey, String tseal_cloud_key, String tseal_cloud_url, String saveToDisk, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().convertDocUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("doctype", doctype);           //文件类型如pdf,doc等
        // The configured bucket name is added only when StringUtils.isEmpty reports both cloud
        // parameters empty; e.g. key "" with URL "" adds it, while key "k" with URL "" does not.
        if (StringUtils.isEmpty(tseal_cloud_key) && StringUtils.isEmpty(tseal_cloud_url)) {
            maps.put("ossbucket", AppConfig.getInstance().getUrls().ossBucketName);
        }
        maps.put("osskey", osskey);             //oss的key
        // Both cloud parameters are put even when empty or null, so the map always holds these two
        // keys.
        maps.put("tseal_cloud_key",tseal_cloud_key);
        maps.put("tseal_cloud_url",tseal_cloud_url);
        maps.put("saveToDisk", saveToDisk);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_POST);
        postDelayed(task, 100);
    }
}

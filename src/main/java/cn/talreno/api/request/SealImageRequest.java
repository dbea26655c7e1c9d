/*
 * Posts an account id, an image string and a color to techAddImgMergeSealUrl as a form-map
 * request.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传用户个人形象
 */
public class SealImageRequest extends BaseRequest {
    public SealImageRequest(String accountId, String imgB64, String color, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().techAddImgMergeSealUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("accountId", accountId);
        maps.put("imgB64", imgB64);
        // color is a String here, while SealCreateRequest and TemplateSaveRequest send an int
        // color.
        maps.put("color", color);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

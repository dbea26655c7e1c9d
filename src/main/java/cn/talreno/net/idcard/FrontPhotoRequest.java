/*
 * Posts the front photo and its session id as a map-to-JSON request to the configured OCR address,
 * scheduled on this request's Handler after 100 ms.
 */
package cn.talreno.net.idcard;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Id识别: 提交正面照片的网络请求
 */
public class FrontPhotoRequest extends BaseRequest {

    public FrontPhotoRequest(String front_photo, String sessionId, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().junyuFaceOcrUrl;

        Map<String, String> params = new HashMap<>();
        params.put("front_photo", front_photo);
        params.put("session_id", sessionId);
        // HttpRequestTask adds token (unless present), equipId and md5 to this same map before the
        // call.
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100L);
    }
}

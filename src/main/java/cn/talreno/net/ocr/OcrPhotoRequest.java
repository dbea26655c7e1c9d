/*
 * Posts front_photo and session_id as a map-to-JSON request to the second configured OCR address.
 * The task is scheduled on this request after 100 ms.
 */
package cn.talreno.net.ocr;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR识别: 提交正面照片的网络请求
 */
public class OcrPhotoRequest extends BaseRequest {

    public OcrPhotoRequest(String front_photo, String session_id, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().yituFaceOcrUrl;

        Map<String, String> map = new HashMap<>();
        map.put("front_photo", front_photo);
        map.put("session_id", session_id);
        task = new HttpRequestTask(this, url, map, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100L);
    }
}

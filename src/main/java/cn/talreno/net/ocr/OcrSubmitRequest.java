/*
 * Posts the final OCR comparison data as one map-to-JSON request to the configured compare
 * address: identity fields, image package, two session ids, two timing values and the front photo.
 * It is scheduled on this request's Handler after 100 ms.
 */
package cn.talreno.net.ocr;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR识别: 提交数据的网络请求
 */
public class OcrSubmitRequest extends BaseRequest {

    public OcrSubmitRequest(String strMobile, String strEmail, String devUid, String strId,
                            String strName, String session_id, String session_id2, String image_package,
                            String timeStart, String timeOcr, String frontPhoto, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().yituFaceCompareUrl;

        Map<String, String> params = new HashMap<>();

        params.put("strName", strName);
        params.put("strId", strId);
        params.put("strMobile", strMobile);
        params.put("strEmail", strEmail);
        params.put("image_package", image_package);
        params.put("devUid", devUid);
        params.put("session_id", session_id);
        params.put("session_id2", session_id2);
        // ocr耗时
        params.put("timeOcr", timeOcr);
        //耗时
        params.put("timeStart", timeStart);

        //正面照片
        params.put("frontPhoto", frontPhoto);

        // Before running, the task adds token only if absent and always overwrites equipId and md5
        // in this map.
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100L);
    }
}

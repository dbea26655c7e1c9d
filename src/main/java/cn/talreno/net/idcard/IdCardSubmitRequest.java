/*
 * Submits the collected identity fields, photos, device id and timing values in one map-to-JSON
 * POST to the configured compare address. Each constructor argument becomes one string entry under
 * its own key, and the send is scheduled 100 ms after construction.
 */
package cn.talreno.net.idcard;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Id识别: 提交数据的网络请求
 */
public class IdCardSubmitRequest extends BaseRequest {
    public IdCardSubmitRequest(String strName, String strId, String strMobile, String strEmail,
                               String strIDPhoto, String strData, String devUid, String time_photo,
                               String time_start, String back_photo, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().junyuFaceAllCompareUrl;

        Map<String, String> params = new HashMap<>();
        params.put("strName", strName);
        params.put("strId", strId);
        params.put("strMobile", strMobile);
        params.put("strEmail", strEmail);
        params.put("strIDPhoto", strIDPhoto);
        params.put("strData", strData);
        params.put("devUid", devUid);
        params.put("time_photo", time_photo);
        params.put("time_start", time_start);
        params.put("back_photo", back_photo);
        // A null argument is stored as a null map value. The task then adds token (when absent),
        // equipId and md5 to the same map.
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100L);
    }
}

/*
 * Submits a signing action by JSON POST. Document ids, drawing data, enterprise id and
 * verification code go in the body, while token and equipId go in the query string.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST 签名签章的网络请求
 */
public class SignDocRequest extends BaseRequest {

    public SignDocRequest(JSONArray docIds, String drawData, String entId, String verifyCode,
                          ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().baDocSignUrl;
        url += "?token=" + AppConfig.getInstance().getToken();
        url += "&equipId=" + AppConfig.getInstance().getEquipId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docIds", docIds);
            jsonObject.put("drawData", drawData);
            jsonObject.put("entId", entId);
            jsonObject.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            // If any put throws, the error is printed and the request still goes out with the
            // fields set so far.
            e.printStackTrace();
        }
        // Uses the timeout overload: 1000 * 60 * 3 = 180000 ms, three times the 60000 ms default.
        // Only the HTTP_JSON_POST branch of run passes it on.
        task = new HttpRequestTask(this, url, HttpRequestTask.HTTP_JSON_POST, jsonObject, 1000 * 60 * 3);
        postDelayed(task, 100L);
    }
}

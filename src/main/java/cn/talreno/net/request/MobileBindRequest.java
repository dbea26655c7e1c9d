/*
 * Submits a mobile number by POST with an empty JSON body. All data, including token and equipId,
 * travels in the query string.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import android.net.Uri;

import org.json.JSONObject;

/**
 * POST 提交手机号的网络请求
 */
public class MobileBindRequest extends BaseRequest {
    public MobileBindRequest(String mobile, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().baUserUrl;
        url+= "?token=" + AppConfig.getInstance().getToken();
        url+= "&equipId=" + AppConfig.getInstance().getEquipId();
        // Only the mobile value goes through Uri.encode, so characters such as "+" are escaped.
        // Token and equipId are appended as they are.
        url+= "&mobile=" + Uri.encode(mobile);
        JSONObject jsonObject = new JSONObject();
        task = new HttpRequestTask(this, url, HttpRequestTask.HTTP_JSON_ENTITY_POST, jsonObject);
        postDelayed(task, 100L);
    }
}

/*
 * Sends a GET to the configured verify-code address, with the item id as an extra path segment and
 * token and equipId in the query.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * GET 发送签署验证码的网络请求 (手机号在路径上)
 */
public class ItemDetailRequest extends BaseRequest {
    public ItemDetailRequest(String itemId, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().baSendVerifyCodeUrl;
        // For itemId "42" the address becomes the base followed by "/42?token=...&equipId=...".
        url+= "/" + itemId;
        url+= "?token=" + AppConfig.getInstance().getToken();
        url+= "&equipId=" + AppConfig.getInstance().getEquipId();
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100L);
    }
}

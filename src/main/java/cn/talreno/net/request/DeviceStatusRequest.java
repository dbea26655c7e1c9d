/*
 * Issues a plain GET for device status with token and equipId in the query string. Since params is
 * null, HttpRequestTask adds nothing and only prefixes host and port when the address is relative.
 */
package cn.talreno.net.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

/**
 * GET 获取设备状态的网络请求
 */
public class DeviceStatusRequest extends BaseRequest {
    public DeviceStatusRequest(ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getUrls().baPositionUrl;
        url+= "?token=" + AppConfig.getInstance().getToken();
        url+= "&equipId=" + AppConfig.getInstance().getEquipId();
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100L);
    }
}

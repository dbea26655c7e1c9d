/*
 * Builds a form POST with device details (mac, OS, version, Wi-Fi list, channel) and project id,
 * secret and http type from AppConfig. The request object is passed as the task's Handler, and the
 * task is posted to it to run 100 ms later.
 */
package cn.talreno.net.device;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息的网络请求
 */
public class DeviceInfoRequest extends BaseRequest {
    private String tag2 = getClass().getSimpleName();

    public DeviceInfoRequest(String mac, String os, double version, String wifilist, String channel, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getDeviceInfoUrl();

        Map<String, String> params = new HashMap<>();
        params.put("project_id", AppConfig.getInstance().getProjectId());
        params.put("project_secret", AppConfig.getInstance().getProjectSecret());
        params.put("mac", mac);
        // Prepending "" turns the double into Java's text form, so 1.0 is sent as "1.0" and 2.5 as
        // "2.5".
        params.put("version", "" + version);
        params.put("os", os);
        params.put("wifilist", wifilist);
        params.put("channel", channel);
        params.put("http_type", AppConfig.getInstance().getHttpType());

        // Because this four-argument constructor gets a map, it also writes equipId and md5 into
        // it and adds token if none is present.
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_POST);

        postDelayed(task, 100L);
    }
}

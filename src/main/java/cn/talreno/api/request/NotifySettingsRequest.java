/*
 * Saves notification settings by posting three channel ints, a timeAlert int, and the extras and
 * alertTime strings to setAlertUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知设置
 */
public class NotifySettingsRequest extends BaseRequest{

    public NotifySettingsRequest(int msg, int email, int app, int timeAlert,String extras,String alertTime,
                                 ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().setAlertUrl;

        Map<String, Object> maps = new HashMap<>();
        maps.put("msg", msg);
        maps.put("email", email);
        maps.put("app", app);
        maps.put("extras", extras);
        // Values are forwarded as given, with no check of the ints or of the alertTime format; a
        // null string stays in the map as a null value.
        maps.put("timeAlert", timeAlert);
        maps.put("alertTime", alertTime);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

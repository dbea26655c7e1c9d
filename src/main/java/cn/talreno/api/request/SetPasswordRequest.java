/*
 * Posts only a newPwd string to updateSignPwdUrl; no old password or verification code is sent
 * from here.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置签名密码
 */
public class SetPasswordRequest extends BaseRequest {

    private String simpleName;

    public SetPasswordRequest(String newPwd, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().updateSignPwdUrl;

        Map<String, String> maps = new HashMap<>();
        // The password goes into a plain String map and is handed to the task as is; no hashing
        // happens in this class.
        maps.put("newPwd", newPwd);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Posts an email, with the stored token, equipment id and md5, to sendCodeEmailUrl; the isNew int
 * is forwarded unchanged.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginRequest extends BaseRequest {

    private String simpleName;

    public LoginRequest(String email, int isNew, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().sendCodeEmailUrl;

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("token", AppConfig.getInstance().getToken());
        // The token, equipId and md5 are all read from AppConfig at construction, so values set in
        // the config afterwards are not sent by this request.
        maps.put("equipId", AppConfig.getInstance().getEquipId());
        maps.put("md5",AppConfig.getInstance().getMd5());
        maps.put("email", email);
        maps.put("isNew", isNew);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

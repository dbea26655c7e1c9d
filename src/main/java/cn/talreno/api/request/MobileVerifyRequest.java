/*
 * Sends a mobile number and an isRegist flag to sendCodeMobileUrl; the two constructors differ
 * only in what decides whether an empty token entry is added.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号校验
 */
public class MobileVerifyRequest extends BaseRequest {

    private String simpleName;

    public MobileVerifyRequest(String mobile,int isRegist, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().sendCodeMobileUrl;

        Map<String, Object> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("isRegist", isRegist);
        // Only isRegist 1 adds "token" as an empty string; for example, isRegist 0 leaves the key
        // out of the map.
        if(isRegist==1){
            maps.put("token", "");
        }
        task = new HttpRequestTask(this, url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

    /**
     * Decouples the empty token from isRegist: withToken false adds "token" as "", so isRegist 1
     * with withToken true sends no token entry at all.
     */
    public MobileVerifyRequest(String mobile,int isRegist,boolean withToken, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().sendCodeMobileUrl;

        Map<String, Object> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("isRegist", isRegist);
        if(!withToken){
            maps.put("token", "");
        }
        task = new HttpRequestTask(this, url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

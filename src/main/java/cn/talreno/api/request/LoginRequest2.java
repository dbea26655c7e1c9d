/*
 * Posts login details to loginUrl in HTTP_FORM_POST mode and adds the project id and secret from
 * AppConfig. Client details such as os, version, wifilist and channel go in the same form, and the
 * reply reaches the ResultCallback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陸請求.<br>
 * 
 */
public class LoginRequest2 extends BaseRequest{

    public LoginRequest2(String userName, String password, String loginType, String authType, String os, double version, String wifilist, String channel, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().loginUrl;
        
        Map<String,Object> params = new HashMap<String,Object>();
        // project_id and project_secret are read from the AppConfig singleton when the request is
        // built, so they must be set before a login is created.
        params.put("project_id", AppConfig.getInstance().getProjectId());
        params.put("project_secret", AppConfig.getInstance().getProjectSecret());
        params.put("username", userName);//string|昵称和邮件二选一
        params.put("userpwd", password);
        params.put("response_type", "post");
        params.put("authType", authType);
        params.put("loginType", loginType);
        params.put("redirect_uri", "http://wwww.www.www");
        
        // version is a double turned into text, so 1.5 is sent as "1.5" and 2 as "2.0".
        params.put("version", version+"");
        params.put("os", os);
        params.put("wifilist", wifilist);
        params.put("channel", channel);

        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_POST);
        postDelayed(task, 100);
    }

}

/*
 * Submits a verification code together with an email and a mobile, posting them to checkCodeUrl in
 * HTTP_FORM_MAP_JSON_POST mode. The two constructors differ only in whether a token key is added.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 請求数据，返回json格式数据，内部将会回调返回的json字串.<br>
 * 
 */
public class VerifyCodeRequest extends BaseRequest{
    private String tag = getClass().getSimpleName();
    public  VerifyCodeRequest(String email, String mobile,String code, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().checkCodeUrl;
        
        Map<String,String> params = new HashMap<String,String>();
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("code", code);
        
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
    /**
     * When isOldMobile is true, the map holds just email, mobile and code, the same as the first
     * constructor. When it is false, a token key is added as well.
     */
    public  VerifyCodeRequest(String email, String mobile,String code, boolean isOldMobile, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().checkCodeUrl;
        
        Map<String,String> params = new HashMap<String,String>();
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("code", code);
        if(isOldMobile){
        }else{//不用旧手机验证码,token置空
            params.put("token", "");
        }
        
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
    

}

/*
 * Posts a single email parameter to emailCheckStatusUrl in HTTP_FORM_MAP_JSON_POST mode and
 * reports the reply through the ResultCallback held by the superclass.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;
import cn.talreno.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 請求数据，返回json格式数据，内部将会回调返回的json字串.<br>
 * 
 */
public class EmailCheckRequest extends BaseRequest{
    private String tag = getClass().getSimpleName();
    public EmailCheckRequest(String email, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().emailCheckStatusUrl;
        
        Map<String,String> params = new HashMap<String,String>();
        // The map stores the value returned by StringUtils.removeWhitespace, not the email
        // argument itself.
        params.put("email", StringUtils.removeWhitespace(email));
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Despite the class name, posts an empty parameter map to logoutUrl in HTTP_FORM_MAP_JSON_POST
 * mode and delivers the reply to the ResultCallback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;

/**
 * 請求数据，返回json格式数据，内部将会回调返回的json字串.<br>
 * 
 */
public class SimpleGetRequest extends BaseRequest{

    public SimpleGetRequest( ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().logoutUrl;
        HashMap<String,String> params = new HashMap<String,String>();
        
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

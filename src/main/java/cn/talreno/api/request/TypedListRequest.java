/*
 * Requests a page of entries from templatePageUrl, filtered by an AccountFilter. It sends
 * startIndex, pageSize and the filter's code in HTTP_FORM_MAP_JSON_POST mode.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.account.level.AccountFilter;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 請求数据，返回json格式数据，内部将会回调返回的json字串.<br>
 * 
 */
public class TypedListRequest extends BaseRequest{
    public TypedListRequest(int startIndex, int pageSize, AccountFilter type, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().templatePageUrl;
        
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        // type must not be null, because getCode() is called on it directly. A null filter throws
        // before any task is created.
        params.put("type", type.getCode());
        
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

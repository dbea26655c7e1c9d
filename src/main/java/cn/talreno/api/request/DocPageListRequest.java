/*
 * Requests one page of a document list from typeDocListUrl, either by docId or by email, mobile
 * and type, paged by startIndex and pageSize. Each constructor fills a map, wraps it in an
 * HttpRequestTask in HTTP_FORM_MAP_JSON_POST mode and passes it to postDelayed. The ResultCallback
 * receives the reply.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 請求數據，返回json格式數據，內部將會回調返回的JSON字串.<br>
 * 
 */
public class DocPageListRequest extends BaseRequest{
    private String tag = getClass().getSimpleName();
    public DocPageListRequest(int docId, int startIndex, int pageSize, ResultCallback resultCallback) {
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().typeDocListUrl;
        
        // The int arguments go in as boxed Integer values rather than strings, so the map holds
        // mixed value types.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("docId", docId);
        params.put("pageSize", pageSize);
        params.put("startIndex", startIndex);
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
    
    /**
     * Uses the same endpoint as the docId form, with email, mobile and type in place of docId.
     */
    public DocPageListRequest( String email, String mobile, int type, int startIndex, int pageSize, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().typeDocListUrl;
        
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("startIndex", startIndex);
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

/*
 * Asks pdfPageUrl for one page of a document, identified by docId and pageNum. The token and md5
 * from AppConfig go in the same map, which is posted in HTTP_FORM_MAP_JSON_POST mode.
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
public class PageImageRequest extends BaseRequest{
    private String tag = getClass().getSimpleName();
    
    public PageImageRequest( int docId, String pageNum, String email, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().pdfPageUrl;
        
        Map<String,Object> params = new HashMap<String,Object>();
        // token and md5 are read from AppConfig in the constructor, so both must be available
        // before this request is built.
        params.put("token", AppConfig.getInstance().getToken());
        params.put("md5", AppConfig.getInstance().getMd5());
        params.put("email", email);
        params.put("docId", docId);
        params.put("pageNum", pageNum);
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

/*
 * Updates a document by posting its id, name, URL and reason, the session token and md5, and
 * optionally a status code, to updateDocInfoUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.DocStatus;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档提交
 */
public class DocSubmitRequest extends BaseRequest {

    private String simpleName;

    public DocSubmitRequest(int docId, String docName,String url,String reason,DocStatus status, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        // Named apiUrl because the url parameter is the document's own address, which is sent as a
        // field.
        String apiUrl = AppConfig.getInstance().getUrls().updateDocInfoUrl;
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("token", AppConfig.getInstance().getToken());
        maps.put("md5", AppConfig.getInstance().getMd5());
        // docId is sent as its decimal string, e.g. 42 becomes "42", while the other requests here
        // send an Integer.
        maps.put("docId", String.valueOf(docId));            //文档id
        maps.put("url", url);
        maps.put("docName", docName);
        // With a null status the "opt" key is left out of the map entirely rather than sent as
        // null.
        if(status!=null){
            maps.put("opt",status.getCode());
        }
        maps.put("reason", reason);//说明

        task = new HttpRequestTask(this,
                apiUrl, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

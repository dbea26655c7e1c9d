/*
 * Registers a document already stored under osskey, with its name, signer, project and device id,
 * by posting to addDocByOssUrl in the file-upload mode.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建文档
 */
public class DocCreateRequest extends BaseRequest {

    /**
     * Holds the key "docId" as a shared string; the other requests here write the same key as a
     * literal.
     */
    public static String DOC_ID_KEY = "docId";
    public DocCreateRequest(String docName, String signer, String projectId, String osskey,String devUid,ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().addDocByOssUrl;
        Map<String, String> maps = new HashMap<>();
        maps.put("docName", docName);   //文档名称
        maps.put("signer", signer);     //签名盖章人acountId
        maps.put("projectId", projectId);
        maps.put("osskey", osskey);     //oss中的文档key
        maps.put("devUid", devUid);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_POST_FILE);
        postDelayed(task, 100);
    }
    
}

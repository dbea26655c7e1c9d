/*
 * Sends a save request to saveFileUrl in HTTP_FORM_POST_FILE mode. The form carries document
 * details plus a local path under the key file.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件请求.<br>
 * 
 */
public class DocUploadRequest2 extends BaseRequest{
    public DocUploadRequest2(String docName, int docType, String fileUrl, String isConvertedPdf, String filePath, int isRealSign, ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().saveFileUrl;
        
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("docName", docName);
        // docType and isRealSign are turned into text here, so a docType of 3 is stored as "3".
        // The other values are already strings.
        params.put("docType", docType+"");
        params.put("url", fileUrl);
        params.put("isConvertedPdf", isConvertedPdf);
        params.put("file", filePath);
        params.put("isRealSign", isRealSign+"");

        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_POST_FILE);
        postDelayed(task, 100);
    }
}

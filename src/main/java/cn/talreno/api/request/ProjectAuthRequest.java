/*
 * Sends the project id and secret from AppConfig to addApplyAccreditUrl as an HTTP_FORM_POST form.
 * It takes no other input, and the outcome arrives through the ResultCallback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目认證請求.<br>
 * 
 */
public class ProjectAuthRequest extends BaseRequest{

    public ProjectAuthRequest(ResultCallback resultCallback){
        super(resultCallback);
        String url = AppConfig.getInstance().getConfig().addApplyAccreditUrl;
        
        Map<String,String> params = new HashMap<String,String>();
        // These are the same two fields that LoginRequest2 sends, read the same way.
        params.put("project_id", AppConfig.getInstance().getProjectId());
        params.put("project_secret", AppConfig.getInstance().getProjectSecret());
        
        task = new HttpRequestTask(this, url, params, HttpRequestTask.HTTP_FORM_POST);
        postDelayed(task, 100);
    }

}

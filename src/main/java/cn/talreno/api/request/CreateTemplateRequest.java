/*
 * Posts a template id, its data and the account level's code to the saveTemplatePdfUrl endpoint,
 * reporting through the callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.account.level.AccountLevel;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建协议
 */
public class CreateTemplateRequest extends BaseRequest {

    private String simpleName;

    public CreateTemplateRequest(int templateId, String data, AccountLevel accountLevel, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().saveTemplatePdfUrl;

        // The int templateId is autoboxed to Integer in this Object-valued map.
        Map<String, Object> maps = new HashMap<>();
        maps.put("templateId", templateId);
        maps.put("data", data);
        // accountLevel must not be null, or getCode throws before any task is posted; for Standard
        // the server receives type 1.
        maps.put("type", accountLevel.getCode());
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

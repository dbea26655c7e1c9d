/*
 * Posts an email, template name, isSave flag, type name, rune, color and isDefault to
 * autoCreateTempSealUrl as a form-map request.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存模板
 */
public class TemplateSaveRequest extends BaseRequest {

    public TemplateSaveRequest(String email,String templateName,int isSave,String typeName,String rune,int color,int isDefault,
                               ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().autoCreateTempSealUrl;

        // The int flags are boxed and the strings forwarded as given, nulls included; nothing is
        // checked or trimmed here, unlike the email in DocSendRequest.
        Map<String, Object> maps = new HashMap<>();
        maps.put("email", email);
        maps.put("templateName", templateName);
        maps.put("isSave", isSave);
        maps.put("typeName", typeName);
        maps.put("rune", rune);
        maps.put("color", color);
        maps.put("isDefault", isDefault);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

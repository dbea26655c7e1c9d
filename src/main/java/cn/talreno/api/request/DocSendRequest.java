/*
 * Saves a receiver for a document by posting the document id, a whitespace-stripped email, a type
 * and an isSendMsg flag to saveReceiverInfoUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;
import cn.talreno.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档发送
 */
public class DocSendRequest extends BaseRequest{

    private String simpleName;

    public DocSendRequest(int docId, String email, int type, int isSendMsg, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().saveReceiverInfoUrl;

        Map<String, Object> maps = new HashMap<>();
        maps.put("docId", docId);
        maps.put("email", StringUtils.removeWhitespace(email));//防止邮箱中空格
        // type and isSendMsg are forwarded as given ints with no range check here, so any value,
        // including 0 or negatives, reaches the server.
        maps.put("type", type);
        maps.put("isSendMsg", isSendMsg);

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

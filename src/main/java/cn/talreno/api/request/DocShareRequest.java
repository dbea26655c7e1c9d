/*
 * Posts a document id and an email to deleteReceiverInfoUrl as a form-map request.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 开启与关闭文档共享
 */
public class DocShareRequest extends BaseRequest{
	
	public DocShareRequest(int docId, String email, ResultCallback callback) {
		super(callback);
		String url = AppConfig.getInstance().getUrls().deleteReceiverInfoUrl;
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("docId", docId);
		// Unlike DocSendRequest and DocEmailRequest, the email is sent unchanged, with any spaces
		// kept.
		maps.put("email", email);
		
		task = new HttpRequestTask(this,
				url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
		postDelayed(task, 100);
	}

}

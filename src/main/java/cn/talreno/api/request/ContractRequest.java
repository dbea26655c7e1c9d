/*
 * Posts the given content, fields, contract and version to the URL in AppConfig's addFeedbackUrl
 * field as a form-map request, reporting through the callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户协议
 *
 */
public class ContractRequest extends BaseRequest {

	public ContractRequest(String content, String  fields, String contract, String version, ResultCallback callback) {
		super(callback);
		String url = AppConfig.getInstance().getUrls().addFeedbackUrl;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("content", content);
		maps.put("fields", fields);
		maps.put("contract", contract);
		maps.put("version", version);

		task = new HttpRequestTask(this,
				url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
		// No token or md5 is put into the map here, unlike AccountInfoRequest.
		postDelayed(task, 100);
	}
	
}

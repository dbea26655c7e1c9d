/*
 * Builds and schedules a POST that asks for the current account's information, limited to the
 * given fields.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求用户信息
 *
 */
public class AccountInfoRequest extends BaseRequest{

	private String simpleName;

	public AccountInfoRequest(String fields, ResultCallback callback) {
		super(callback);
		simpleName = getClass().getSimpleName();
		// The token and md5 are read from AppConfig now, at construction, so values set in the
		// config afterwards are not sent.
		String url = AppConfig.getInstance().getUrls().accountInfoUrl;

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("token", AppConfig.getInstance().getToken());
		maps.put("md5", AppConfig.getInstance().getMd5());
		maps.put("fields", fields);

		task = new HttpRequestTask(this,
				url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
		// The request starts as a side effect of construction; the task is posted to this handler
		// to run about 100 ms later.
		postDelayed(task, 100);
	}

}

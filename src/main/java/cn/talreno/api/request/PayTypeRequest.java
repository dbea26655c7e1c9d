/*
 * Posts a type int and a payType int to trustSignUrl as a form-map request.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式设置
 */
public class PayTypeRequest extends BaseRequest {

	public PayTypeRequest(int type, int payType, ResultCallback callback) {
		super(callback);
		String url = AppConfig.getInstance().getUrls().trustSignUrl;
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("type", type);
		// Both ints are boxed and forwarded without any range check.
		maps.put("payType", payType);

		task = new HttpRequestTask(this,
				url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
		postDelayed(task, 100);
	}
	
}

/*
 * Posts a single price value to checkPriceUrl as a form-map request.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新价格
 */
public class PriceUpdateRequest extends BaseRequest {
    public PriceUpdateRequest(double price, ResultCallback callback) {
        super(callback);
        String url = AppConfig.getInstance().getUrls().checkPriceUrl;
        Map<String, Object> maps = new HashMap<>();
        // The double is boxed to Double with no rounding here; a value such as 0.1 is not exact in
        // binary, so the text that is sent depends on how the task formats it.
        maps.put("price", price);
        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }
}

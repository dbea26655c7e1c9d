/*
 * Fetches a configuration object synchronously. It posts a JSON body holding a random value to the
 * configured token address and returns only after the reply text is parsed into a JSONObject.
 */
package cn.talreno.net.random;

import cn.talreno.callback.AppConfig;
import cn.talreno.http.request.HttpClient;
import cn.talreno.sdk.util.common.DateFormats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取随机配置参数
 */
public class RandomConfigFetcher {

    /**
     * 同步请求, 解析失败时返回null
     */
    public static JSONObject requestRandom() {
        String url = AppConfig.getInstance().getUrls().ossTokenUrl;
        JSONObject jsonObject = new JSONObject();
        try {
            // If put fails, the error is only printed and the body is posted without the random
            // field.
            jsonObject.put("random", DateFormats.getRandom());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient client = new HttpClient();
        String result = client.post(url, jsonObject);
        JSONObject json = null;
        try {
            // A reply that is not valid JSON leaves json null, and null is what callers receive.
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

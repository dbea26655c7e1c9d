/*
 * Copies a string map into a JSON object once, at construction, and posts it with a default
 * JsonHttpClient. The entries go into body, not into the base params field, which stays null.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.sdk.util.request.JsonHttpClient;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapJsonPostTask extends HttpTask {
    private JSONObject body = new JSONObject();

    public MapJsonPostTask(Handler handler, String url, Map<String, String> params) {
        super(handler, url, null);
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                try {
                    // An entry that fails is printed and skipped while the rest are still copied;
                    // a null or empty map gives an empty object {}.
                    body.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String execute() {
        JsonHttpClient httpClient = new JsonHttpClient();
        return httpClient.post(this.url, body);
    }
}

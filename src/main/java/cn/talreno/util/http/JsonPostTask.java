/*
 * Posts a JSON object with JsonHttpClient and passes a caller-supplied timeout to the client.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.sdk.util.request.JsonHttpClient;

import org.json.JSONObject;

public class JsonPostTask extends HttpTask {
    private JSONObject body;

    /**
     * The 60 * 1000 initializer is always overwritten by the constructor argument.
     */
    private int timeout = 60 * 1000;

    public JsonPostTask(Handler handler, String url, JSONObject body, int timeout) {
        super(handler, url, null);
        this.body = body;
        this.timeout = timeout;
    }

    @Override
    public String execute() {
        JsonHttpClient httpClient = new JsonHttpClient(timeout);
        return httpClient.post(this.url, body);
    }
}

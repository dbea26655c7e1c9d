/*
 * JSON POST client with a settable timeout (JsonPostTask, MapJsonPostTask).
 */
package cn.talreno.sdk.util.request;

import cn.talreno.http.request.HttpClient;

public class JsonHttpClient extends HttpClient {

    public JsonHttpClient() {
    }

    public JsonHttpClient(int timeout) {
        this.timeout = timeout;
    }
}

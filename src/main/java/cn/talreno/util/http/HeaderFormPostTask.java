/*
 * A form POST that also passes a header map to HttpFormHeadersClient and returns its response
 * text.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.http.request.HttpFormHeadersClient;

import java.util.Map;

/**
 * 带有头部的请求
 *
 */
public class HeaderFormPostTask extends HttpTask {
    /**
     * Stored by reference, so edits to the caller's map made before run still reach the request.
     */
    protected Map<String ,String> headers;
    public HeaderFormPostTask(Handler handler, String url, Map<String, String> headers, Map<String, String> params) {
        super(handler, url, params);
        this.headers=headers;
    }

    @Override
    public String execute() {
        HttpFormHeadersClient httpClient = new HttpFormHeadersClient();
        return httpClient.post(this.url, params, headers);
    }
}

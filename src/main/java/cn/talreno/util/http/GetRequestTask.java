/*
 * Makes a plain GET on the resolved url with HttpGetClient; params stay null, so any query must
 * already be part of the url.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.http.request.HttpGetClient;

/**
 * 不带参数的请求，可自定义URL
 */
public class GetRequestTask extends HttpTask {

    public GetRequestTask(Handler handler, String url) {
        super(handler, url, null);
    }

    @Override
    public String execute() {
        HttpGetClient httpClient = new HttpGetClient();
        return httpClient.get(this.url);
    }
}

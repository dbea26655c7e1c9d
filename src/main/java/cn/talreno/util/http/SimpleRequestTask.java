/*
 * Makes a GET through HttpSimpleClient using the url exactly as it was passed.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.http.request.HttpSimpleClient;

/**
 * 不带参数的请求，可自定义URL
 */
public class SimpleRequestTask extends HttpTask {

    public SimpleRequestTask(Handler handler, String url) {
        super(handler, url, null);
        this.handler=handler;
        // Replaces the url the base constructor resolved, so a relative path reaches the client
        // without the host prefix.
        this.url=url;
    }

    @Override
    public String execute() {
        HttpSimpleClient httpClient=new HttpSimpleClient();
        return httpClient.get(url);
    }
}

/*
 * Sends the task's params as a form POST through HttpFormPostClient and returns the response text,
 * which HttpTask.run delivers to the handler.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.http.request.HttpFormPostClient;

import java.util.Map;

public class FormPostTask extends HttpTask {

    public FormPostTask(Handler handler, String url, Map<String, String> params) {
        super(handler, url, params);
    }

    @Override
    public String execute() {
        HttpFormPostClient httpClient=new HttpFormPostClient();
        return httpClient.post(this.url, params);
    }
}

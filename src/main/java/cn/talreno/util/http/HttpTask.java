package cn.talreno.util.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.talreno.callback.AppConfig;

import java.util.Map;

import junit.framework.Assert;

public class HttpTask implements Runnable {

    protected String tag;

    protected Map<String, String> params;

    protected Handler handler;

    protected String url;

    public HttpTask(Handler handler, String url, Map<String, String> params) {
        this.tag = this.getClass().getSimpleName();
        this.handler = handler;
        this.params = params;
        if(!url.startsWith("http://")&&!url.startsWith("https://")){
            this.url="http://"+AppConfig.getInstance().getHost()+":"+AppConfig.getInstance().getPort()+url;
            // 请求地址必须以http或https开头
            Assert.assertTrue(this.url.startsWith("http://"));
        }else{
            this.url=url;
        }
    }

    public String execute() {
        throw new RuntimeException("不能执行基类的execHttps");
    }

    @Override
    public void run() {
        String result = "";
        // Any exception from execute, including the base class's own, is printed and leaves result
        // as "", which is reported as failure.
        try {
            result = execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            Message msg = new Message();
            // what is 101 for a null or empty response and 1 otherwise; the text itself is stored
            // under the key "result".
            if (result == null || result.isEmpty()) {
                msg.what = 101;
            } else {
                msg.what = 1;
            }
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}

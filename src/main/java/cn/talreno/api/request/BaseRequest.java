/*
 * Serves as the base of every request here: an Android Handler that keeps the caller's callback
 * and the scheduled task. Each subclass constructor builds a parameter map, creates an
 * HttpRequestTask that is given this handler, and posts it with a 100 ms delay. handleMessage then
 * turns messages arriving on this handler into onSuccess or onFailure calls on the callback.
 */
package cn.talreno.api.request;

import android.os.Handler;
import android.os.Message;

import cn.talreno.callback.ResultCallback;
import cn.talreno.common.util.json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The implicit no-argument Handler constructor binds to the creating thread's Looper, so a request
 * must be built on a thread that has one, and callbacks then run on that thread.
 */
public class BaseRequest extends Handler {

    protected final String tag = getClass().getSimpleName();
    /**
     * May be null; each delivery path checks it and drops the outcome silently when it is.
     */
    protected ResultCallback callback;
    protected Runnable task;

    public BaseRequest(ResultCallback callback) {
        this.callback = callback;
    }

    /** 拼进url的查询参数值按UTF-8编码 */
    protected static String encode(String value) {
        // UTF-8 is a charset every JVM must support, so the checked exception is rewrapped
        // unchecked; for example "a b&c" encodes to "a+b%26c".
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

// 异步请求返回的类型
        switch (msg.what) {
            // Expects a "result" string in the message Bundle holding a JSON object: errCode 0
            // gives onSuccess, while any other errCode, or none at all, gives onFailure with the
            // parsed object; e.g. {"errCode":5} and {"data":1} both fail.
            case 1:
                String result = msg.getData().getString("result");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("errCode")){
                        // 错误码为0视为成功，缺省值100
                        if(JsonHelper.getInt(jsonObject, "errCode",100)==0){
                            if (callback != null) {
                                callback.onSuccess(jsonObject);
                            }
                        }else {
                            if (callback != null) {
                                callback.onFailure(jsonObject);
                            }
                        }
                    }else {
                        if (callback != null) {
                            callback.onFailure(jsonObject);
                        }
                    }
                    break;
                } catch (JSONException e) {
                    if (callback != null) {
                        JSONObject j = new JSONObject();
                        try {
                            j.put("errCode", -1);
                            j.put("msg", e.getMessage());
                            j.put("errShow", false);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        callback.onFailure(j);
                    }
                    break;
                }

            // Connection failure is reported with a fixed message and errShow true, unlike parse
            // errors; messages with any other what value are ignored.
            case 101:
                if (callback != null) {
                    JSONObject serviceError = new JSONObject();
                    try {
                        serviceError.put("errCode", -1);
                        serviceError.put("msg", "服务器连接失败");
                        serviceError.put("errShow", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onFailure(serviceError);
                }
                break;

        }

    }
}

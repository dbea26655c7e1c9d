/*
 * Stand-in for the LianLian pay SDK's payer (the SDK is a billing service and is not served).
 * It shows no payment page and takes no money: every pay request is answered, on the caller's
 * handler, with a failure result, so an order paid through it stays unpaid.
 */
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    /** Gesture (quick) payment of an order; the answer goes to handler as message what, obj = result JSON text. */
    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
        return answerUnpaid(content, handler, what);
    }

    /** Bank-card verification payment; answered like pay. */
    public boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
        return answerUnpaid(content, handler, what);
    }

    private boolean answerUnpaid(String content, Handler handler, int what) {
        JSONObject result = new JSONObject();
        try {
            String noOrder = "";
            try {
                noOrder = new JSONObject(content).optString("no_order", "");
            } catch (JSONException ignored) {
            }
            result.put("ret_code", "9999");
            result.put("ret_msg", "支付服务不可用");
            result.put("no_order", noOrder);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Message msg = handler.obtainMessage(what, result.toString());
        handler.sendMessage(msg);
        return true;
    }
}

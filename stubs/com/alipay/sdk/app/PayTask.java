/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served). There is no Alipay cashier here,
 * so no payment is ever made: pay() answers, in the SDK's result format
 * "resultStatus={..};memo={..};result={..}", 4001 when the order string carries no sign and
 * 4000 (payment failed) otherwise. Like the SDK it is called off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo the signed order string (key="value" pairs joined by '&', then sign and sign_type)
     * @param isShowPayLoading whether the SDK would show its loading view
     * @return the pay result string
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || !orderInfo.contains("sign=")) {
            return result("4001", "订单信息错误");
        }
        return result("4000", "支付宝支付不可用，订单未支付");
    }

    private static String result(String status, String memo) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}

/*
 * Creates an order for a document with the chosen payment method's code, posting to addOrdersUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.PayType;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单
 */
public class PayOrderRequest extends BaseRequest {
    /**
     * These are boxed Integer constants, so compare them by equals or by unboxing; == on two
     * Integer objects above 127 compares identity.
     */
    public static final Integer ERR_NO_PLAN =10001;
    public static final Integer ERR_PLAN_USED_UP = 10002;

    private String simpleName;

    public PayOrderRequest(int docId, PayType payType,ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().addOrdersUrl;

        Map<String, Object> maps = new HashMap<>();
        maps.put("docId", docId);
        // payType must not be null, or getCode throws before the task is posted.
        maps.put("payMethod", payType.getCode());

        task = new HttpRequestTask(this,
                url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}

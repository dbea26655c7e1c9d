/*
 * Drives an Alipay payment in three hops. pay builds a key-sorted, quoted order string and asks
 * the server for its signature through ApiClient.requestSign on a worker thread. The result
 * returns to handler as SERVICE_REQUSET_SIGN, which calls startAlipayPay. That method appends the
 * URL-encoded signature and sign type, runs the SDK's blocking PayTask on another thread and posts
 * the raw result as SDK_PAY_FLAG, which is parsed and routed to the PayListener. The context must
 * implement PayListener and, for the Activity casts, be an Activity.
 */
package cn.talreno.esign.util.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.talreno.callback.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 调用支付宝发起支付
 */
public class AlipayManager {
    public String tag = getClass().getSimpleName();


    private static final int SDK_PAY_FLAG = 1;

    private static final int SERVICE_REQUSET_SIGN = 2;

    Context context;
    PayListener listener; // 订单状态回调

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
                    aliPayResult.parseResult();
                    String resultStatus = aliPayResult.getResultStatus();

                    // 9000 goes to onPaySuccess, 8000 to onPayPending and 6001 to onPayCancelled;
                    // every status other than 9000 and 6001 shows the failure toast and reaches
                    // onPayFailed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        listener.onPaySuccess(aliPayResult);
                    } else {

                        if (TextUtils.equals(resultStatus, "8000")) {
                            listener.onPayPending(aliPayResult);
                        }
                        if (TextUtils.equals(resultStatus, "6001"))
                        {
                            listener.onPayCancelled(aliPayResult);
                        }
                        else {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                            listener.onPayFailed(aliPayResult);
                        }
                    }
                    break;
                }
                case SERVICE_REQUSET_SIGN: {
                    // These bundle keys must match the ones the worker thread in pay writes.
                    Bundle bundle = msg.getData();
                    String orderInfo = bundle.getString("orderInfo");
                    String sign = bundle.getString("sign");
                    // start pay for this order.
                    Log.d(tag, "服务器签名 :   " + sign);
                    startAlipayPay(orderInfo, sign);
                }
                break;
                default:
                    break;
            }
        }

    };

    public interface PayListener {
        void onPaySuccess(AliPayResult result);

        void onPayPending(AliPayResult result);

        void onPayCancelled(AliPayResult result);

        void onPayFailed(AliPayResult result);

        void llPayHideProgress();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignTypeParam() {
        // Yields sign_type="RSA", which startAlipayPay appends after the signature pair.
        return "sign_type=\"" + 'R' + 'S' + 'A' + "\"";
    }

    /**
     * Every value is wrapped in double quotes, e.g. total_fee="0.01"; sorting by key then puts
     * _input_charset first, since '_' (95) orders before any lowercase letter.
     */
    private List<PayParam> buildOrderParams(String productName, String tradeDesc, String moneyCount, String orderId, String notifyUrl) {

        // 商户签约拿到的partnerId
        String PARTNER = "YOUR_PARTNER_ID";

        List<PayParam> orderParams = new ArrayList<PayParam>();
        orderParams.add(new PayParam("partner", "\"" + PARTNER + "\""));
        // 商户收款的支付宝账号
        String seller = "seller@shop.example";
        orderParams.add(new PayParam("seller_id", "\"" + seller + "\""));
        orderParams.add(new PayParam("out_trade_no", "\"" + orderId + "\""));
        orderParams.add(new PayParam("subject", "\"" + productName + "\"")); //商品名称
        orderParams.add(new PayParam("body", "\"" + tradeDesc + "\""));  //商品描述
        orderParams.add(new PayParam("total_fee", "\"" + moneyCount + "\""));

        orderParams.add(new PayParam("notify_url", "\""
                + notifyUrl
                + "\""));

        orderParams.add(new PayParam("service", "\"mobile.securitypay.pay\""));

        orderParams.add(new PayParam("payment_type", "\"1\""));
        orderParams.add(new PayParam("_input_charset", "\"utf-8\""));

//        设置未付款交易的超时时间
        orderParams.add(new PayParam("it_b_pay", "\"7d\""));

        // 设置回调页面
        orderParams.add(new PayParam("return_url","\"m.alipay.com\""));

        Log.d(tag,"没排序的orderInfo=     "+ TextUtils.join("&",orderParams));
        // The same sorted string is both sent to the server for signing and handed to the SDK, so
        // both see one sequence.
        Collections.sort(orderParams);
        return orderParams;
    }

    /**
     * PayParam
     *
     * <pre>
     * 订单参数
     * </pre>
     */
    public class PayParam implements Comparable {
        public PayParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;

        /**
         * Orders by key alone with String.compareTo, so equal keys compare as equal whatever their
         * values; compareTo casts, so comparing with a non-PayParam throws ClassCastException.
         */
        public int compareKeys(PayParam another) {
            return key.compareTo(another.key);
        }

        @Override
        public int compareTo(Object another) {
            return this.compareKeys((PayParam) another);
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildOrderString(List<PayParam> params) {
        Log.d(tag,"排序的orderInfo=     "+ TextUtils.join("&",params));
        // Each element's toString gives key=value, so the result reads like
        // body="desc"&it_b_pay="7d".
        return TextUtils.join("&", params);
    }

    /**
     * start alipay pay.
     */

    public void startAlipayPay(String orderInfo, String sign) {

        // Only the signature is URL-encoded, the order string stays exactly as signed; if encoding
        // throws, the raw signature is used.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // start the pay.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignTypeParam();

        // PayTask.pay blocks until the payment screen returns, so it runs off the main thread and
        // its result is handed back through handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The context is cast to Activity here, so a non-Activity context fails at this
                // point on the worker thread.
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask((Activity) context);
                // 调用支付接口
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // must be async
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public AlipayManager(Context context) {
        this.context = context;
        try {
            // A context that does not implement PayListener is rethrown as a ClassCastException
            // naming the context.
            listener = (PayListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implements AliPayListener");
        }
    }

    /**
     * 发起支付宝支付
     *
     * @param productName 商品名
     * @param tradeDesc   商品描述
     * @param moneyCountS 商品价格
     * @param orderId     订单号
     * @param notifyurl   支付结果通知地址
     */
    public void pay(String productName, String tradeDesc, String moneyCountS, String orderId, String notifyurl) {

        // Hyphens are stripped before the id becomes out_trade_no, e.g. a1-b2-c3 becomes a1b2c3.
        orderId = orderId.replace("-", "");
        // 检查PARTNER和SELLER是否已配置
        if (!TextUtils.isEmpty("YOUR_PARTNER_ID")
                && !TextUtils.isEmpty("seller@shop.example")) {
        } else {
            // 提示商户配置错误
            new AlertDialog.Builder(context)
                    .setTitle("警告")
                    .setMessage("需要配置PARTNER  | SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialoginterface, int i) {

                                    ((Activity) context).finish();
                                }
                            }).show();
            return;
        }

        // construct the order info. 创建订单信息
        final String orderInfo = buildOrderString(buildOrderParams(productName, tradeDesc, moneyCountS, orderId, notifyurl));

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String sign = null;

                try {
                    // The network call for the signature runs on this worker thread, and its
                    // result travels to handler in a Bundle.
                    sign = ApiClient.requestSign(orderInfo);//向服务器请求签名

                    Message message = new Message();
                    message.what = SERVICE_REQUSET_SIGN;

                    Bundle bundle = new Bundle();
                    bundle.putString("orderInfo", orderInfo);
                    bundle.putString("sign", sign);

                    message.setData(bundle);

                    handler.sendMessage(message);
                    // llPayHideProgress is called on this worker thread in both paths; after an
                    // exception no sign message is posted, so payment never starts.
                    listener.llPayHideProgress();

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.llPayHideProgress();
                }
            }
        };

        new Thread(runnable).start();  //联网请求在子线程中执行
    }

}

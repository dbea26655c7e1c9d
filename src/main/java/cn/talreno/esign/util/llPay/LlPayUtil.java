package cn.talreno.esign.util.llPay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yintong.pay.utils.MobileSecurePayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调用连连支付：constructGesturePayOrder支付套餐订单，constructPreCardPayOrder为实名认证的银行卡验证支付。
 * 订单内容（商户订单号、金额、商品名、通知地址、用户实名与注册信息的风控参数）交给连连SDK，
 * 支付结果按ret_code回调：0000成功，2008处理中，1006用户取消，其他失败。
 * 调用的Activity须实现LlPayListener。
 */
public class LlPayUtil {
    private static final String TAG = "LlPayUtil";
    private static final int RQF_PAY = 1;
    /** 虚拟商品销售 */
    private static final String BUSI_PARTNER = "101001";
    /** 银行卡验证支付的金额 */
    private static final String CARD_VERIFY_AMOUNT = "0.01";

    public interface LlPayListener {
        void onLlPayWait(String orderId, String data);

        void onLlPaySuccess(String orderId, String data);

        void onLlPayFailure(String orderId, String data);

        void onLlPayCancel(String orderId);

        void llPayShowProgress();

        void llPayHideProgress();
    }

    private final Activity activity;
    private final LlPayListener listener;
    private String orderId;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != RQF_PAY)
                return;
            listener.llPayHideProgress();
            String data = (String) msg.obj;
            String retCode = "";
            try {
                retCode = new JSONObject(data).optString("ret_code", "");
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, "bad pay result: " + data);
            }
            Log.d(TAG, "pay result " + orderId + ": " + data);
            if ("0000".equals(retCode))
                listener.onLlPaySuccess(orderId, data);
            else if ("2008".equals(retCode))
                listener.onLlPayWait(orderId, data);
            else if ("1006".equals(retCode))
                listener.onLlPayCancel(orderId);
            else
                listener.onLlPayFailure(orderId, data);
        }
    };

    public LlPayUtil(Activity activity) {
        this.activity = activity;
        try {
            this.listener = (LlPayListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement LlPayListener");
        }
    }

    /**
     * 支付订单
     *
     * @param userId      用户在商户的唯一编号
     * @param idNo        证件号（可为空）
     * @param acctName    姓名（可为空）
     * @param moneyOrder  金额（元）
     * @param noOrder     商户订单号
     * @param nameGoods   商品名
     * @param notifyUrl   支付结果通知地址
     * @param flagModify  能否修改实名信息
     * @param dtRegister  用户注册时间yyyyMMddHHmmss
     */
    public void constructGesturePayOrder(String userId, String idNo, String acctName, String moneyOrder, String noOrder,
                                         String nameGoods, String notifyUrl, EnumModify flagModify, String dtRegister,
                                         String email, String mobile) {
        try {
            JSONObject order = baseOrder(userId, noOrder, nameGoods, moneyOrder, notifyUrl);
            putIfNotEmpty(order, "id_no", idNo);
            putIfNotEmpty(order, "acct_name", acctName);
            order.put("flag_modify", flagModify.getValue());
            order.put("risk_item", riskItem(userId, dtRegister, email, mobile, idNo, acctName).toString());
            startPay(order, false);
        } catch (JSONException e) {
            Log.e(TAG, "constructGesturePayOrder", e);
            listener.onLlPayFailure(noOrder, e.getMessage());
        }
    }

    /**
     * 实名认证的银行卡验证支付，订单号用orderNo
     *
     * @param acctName 持卡人姓名
     * @param userName 登录名
     * @param cardNo   银行卡号
     */
    public void constructPreCardPayOrder(String userId, String idNo, String acctName, String userName, String cardNo,
                                         String notifyUrl, String orderNo, String email, String mobile) {
        try {
            JSONObject order = baseOrder(userId, orderNo, "实名认证", CARD_VERIFY_AMOUNT, notifyUrl);
            putIfNotEmpty(order, "id_no", idNo);
            putIfNotEmpty(order, "acct_name", acctName);
            putIfNotEmpty(order, "card_no", cardNo);
            JSONObject risk = riskItem(userId, null, email, mobile, idNo, acctName);
            putIfNotEmpty(risk, "user_info_mercht_userlogin", userName);
            order.put("risk_item", risk.toString());
            startPay(order, true);
        } catch (JSONException e) {
            Log.e(TAG, "constructPreCardPayOrder", e);
            listener.onLlPayFailure(orderNo, e.getMessage());
        }
    }

    private JSONObject baseOrder(String userId, String noOrder, String nameGoods, String moneyOrder, String notifyUrl)
            throws JSONException {
        JSONObject order = new JSONObject();
        order.put("busi_partner", BUSI_PARTNER);
        order.put("no_order", noOrder);
        order.put("dt_order", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        order.put("name_goods", nameGoods);
        order.put("money_order", moneyOrder);
        order.put("notify_url", notifyUrl);
        order.put("user_id", userId);
        return order;
    }

    private JSONObject riskItem(String userId, String dtRegister, String email, String mobile, String idNo,
                                String acctName) throws JSONException {
        JSONObject risk = new JSONObject();
        risk.put("user_info_mercht_userno", userId);
        putIfNotEmpty(risk, "user_info_dt_register", dtRegister);
        putIfNotEmpty(risk, "user_info_mail", email);
        putIfNotEmpty(risk, "user_info_bind_phone", mobile);
        putIfNotEmpty(risk, "user_info_id_no", idNo);
        putIfNotEmpty(risk, "user_info_full_name", acctName);
        return risk;
    }

    private static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value))
            json.put(key, value);
    }

    private void startPay(JSONObject order, boolean cardVerify) {
        orderId = order.optString("no_order");
        listener.llPayShowProgress();
        MobileSecurePayer payer = new MobileSecurePayer();
        String content = order.toString();
        boolean started = cardVerify ? payer.payAuth(content, handler, RQF_PAY, activity, false)
                : payer.pay(content, handler, RQF_PAY, activity, false);
        if (!started) {
            listener.llPayHideProgress();
            listener.onLlPayFailure(orderId, "");
        }
    }
}

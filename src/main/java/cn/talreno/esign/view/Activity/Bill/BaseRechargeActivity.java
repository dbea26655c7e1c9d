/*
 * Runs a recharge purchase for the package passed in as the "menu" extra. The pay button asks the
 * presenter to create an order. The order id that arrives in onContactQuery then picks the route
 * by the selected channel. AliPay pays that order through AlipayManager at once, while LlPay first
 * asks for the order's details and onContactChosen builds a gesture pay order from them. Every
 * payment outcome from either SDK listener ends in returnAfterPay on success or returnAfterCancel
 * otherwise. The fields bill, quantity and amount are the shared state read when each request is
 * built.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.Menu;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.document.ContractPresenter;
import cn.talreno.esign.enums.PayChannel;
import cn.talreno.esign.ui.adapter.recharge.RechargeAdapter;
import cn.talreno.esign.ui.adapter.recharge.RechargeItem;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.llPay.EnumModify;
import cn.talreno.esign.util.llPay.LlPayUtil;
import cn.talreno.esign.util.pay.AliPayResult;
import cn.talreno.esign.util.pay.AlipayManager;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.ContactView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseRechargeActivity extends BaseActivity implements AlipayManager.PayListener, LlPayUtil.LlPayListener, ContactView {

    ListView payWayList;
    Button payButton;

    List<RechargeItem> payWays;
    protected RechargeAdapter payWayAdapter;
    AlipayManager aliPay;
    LlPayUtil llPayUtil;
    /**
     * Placeholder package built from an empty JSON object, replaced in initData when the launching
     * intent carries a "menu" extra; its id, name and discription feed the order and payment
     * requests.
     */
    Menu bill = new Menu(new JSONObject());
    /**
     * Number of packages sent with the order request; 1 by default.
     */
    int quantity = 1;
    /**
     * Passed to both payment SDKs as a string built by concatenation, so a value of 30 is sent as
     * "30.0".
     */
    double amount = 0;
    ContractPresenter payPresenter;

    @Override
    protected void bindListeners() {
        payButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed by onContactDocument, or on the LlPay
                // route by llPayHideProgress.
                showLoading("创建订单", false);
                payPresenter.createDocument(SignApplication.getInstance().getUserInfo().getAccountUid(), bill.id, quantity);
            }
        });
    }

    @Override
    protected void initViews() {
        payWayList = (ListView) findViewById(R.id.lv_pay_way);
        payButton = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    protected void initData() {
        // Both payment helpers are built with this activity, which implements their listener
        // interfaces.
        aliPay = new AlipayManager(this);
        llPayUtil = new LlPayUtil(this);

        titleText.setText("充值中心");
        titleCheckButton.setVisibility(View.INVISIBLE);
        if (getIntent().hasExtra("menu")){
            bill = (Menu) getIntent().getSerializableExtra("menu");
        }
        // The presenter reports back through the ContactView callbacks below, so it must exist
        // before the pay button is pressed.
        payPresenter = new ContractPresenter(this);
        // payWays must be filled before the adapter is built from it.
        initPayWays();
        payWayAdapter = new RechargeAdapter(this, payWays);
        payWayList.setAdapter(payWayAdapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Offers two channels in list order, LlPay then AliPay; AliPay starts selected, so it is the
     * channel the adapter reports until the user changes it. Subclasses may override this to offer
     * other choices.
     */
    protected void initPayWays(){
        payWays = new ArrayList<RechargeItem>();
        RechargeItem item ;
        item = new RechargeItem();
        item.payType = PayChannel.LlPay;
        item.iconRes = R.drawable.lianlian;
        item.name = "连连支付";
        item.selected = false;
            payWays.add(item);
        item = new RechargeItem();
        item.payType = PayChannel.AliPay;
        item.iconRes = R.drawable.alipay;
        item.name = "支付宝";
        item.selected = true;
            payWays.add(item);
    }

    /**
     * Alipay outcomes: only success goes to returnAfterPay, while cancel, failure and a result
     * still being confirmed all return to the order list marked unpaid.
     */
    @Override
    public void onPaySuccess(AliPayResult payResult) {
        showToast("支付成功");
        returnAfterPay();
    }

    @Override
    public void onPayCancelled(AliPayResult payResult) {
        showToast("取消支付");
        returnAfterCancel();
    }

    @Override
    public void onPayFailed(AliPayResult payResult) {
        showToast("支付失败");
        returnAfterCancel();
    }

    @Override
    public void onPayPending(AliPayResult payResult) {
        showToast("支付结果确认中");
        returnAfterCancel();
    }


    /**
     * LlPay outcomes mirror the Alipay ones: only success counts as paid, and waiting, failure and
     * cancel return to the order list unpaid without a toast.
     */
    @Override
    public void onLlPayWait(String orderId, String bankCard) {
        returnAfterCancel();
    }

    @Override
    public void onLlPaySuccess(String orderId, String bankCard) {
        showToast("支付成功");
        returnAfterPay();
    }

    @Override
    public void onLlPayFailure(String orderId, String bankCard) {
        returnAfterCancel();
    }

    @Override
    public void onLlPayCancel(String orderId) {
        returnAfterCancel();
    }

    @Override
    public void llPayShowProgress() {

    }

    /**
     * Also called from onContactRemove to close the order-details loading dialog.
     */
    @Override
    public void llPayHideProgress() {
        hideLoading();
    }

    /**
     * Receives the new order id and branches on the channel selected at that moment. AliPay pays
     * immediately with the package name, description, amount string and the server's Alipay notify
     * URL. LlPay instead asks the presenter for the order's details, whose replies are handled by
     * onContactChosen or onContactRemove.
     */
    @Override
    public void onContactQuery(String orderId) {
        Log.d(tag,"生成的订单号  orderId="+orderId);
        if(payWayAdapter.getSelectedType() == PayChannel.AliPay){
            Log.d(tag," SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlAliPayNotify="+SignApplication.getInstance().getAppInfo().getClient().bsAliNotifyUrl);
            aliPay.pay(bill.name, bill.discription, amount+"", orderId, SignApplication.getInstance().getAppInfo().getClient().bsAliNotifyUrl);
        }else if(payWayAdapter.getSelectedType() == PayChannel.LlPay){
            showLoading("获取订单详情", false);
            payPresenter.removeDocument(orderId);
        }
    }

    /**
     * On success, returns to the screen named by the "source_class" extra, which must hold a fully
     * qualified class name. Without that extra, the order list opens with isPayed true and
     * CLEAR_TOP, so activities above an existing order list are dropped, and this screen finishes.
     */
    private void returnAfterPay(){
        String orderClass = getIntent().getStringExtra("source_class");
        if (cn.trinea.android.common.a.i.a((CharSequence) orderClass)){
            Intent i = new Intent(this, OrderListActivity.class);
            i.putExtra("isPayed", true);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            enterAnimation();
        } else {
            // 有设定消费跳转页面的用javaclass的字符串形式写在了extra里
            try {
                // If the class cannot be loaded, the exception is only logged and this screen
                // stays open. This branch does not call finish; with CLEAR_TOP and the target
                // already in the task, the activities above it, this one included, are cleared.
                Intent intent = new Intent(this, Class.forName(orderClass));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                exitAnimation();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag, e.toString());
            }
        }
    }

    /**
     * Shared exit for every non-success outcome: opens the order list with isPayed false and
     * finishes this screen.
     */
    private void returnAfterCancel(){
        Intent w = new Intent(this, OrderListActivity.class);
        w.putExtra("isPayed", false);
        w.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(w);
        finish();
        enterAnimation();
    }

    @Override
    public void onContactDocument(ApiResult result) {
        hideLoading();
        showToast(result.message);
    }

    @Override
    public void onContactRemove(ApiResult result) {
        llPayHideProgress();
        showToast("获取订单详情失败");
    }

    /**
     * Builds the LlPay gesture order from the order details. It passes the account uid, the amount
     * string, entity.data.id as order id, the package name, the server's LlPay notify URL,
     * EnumModify.CanModify, and the user's creation date, email and mobile.
     */
    @Override
    public void onContactChosen(PurchaseResponse entity) {
        Log.d(tag," SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify="+SignApplication.getInstance().getAppInfo().getClient().bsLlpayNotifyUrl);
        AccountInfo user = SignApplication.getInstance().getUserInfo();
        // Parses the account creation date and reformats it as a 14-digit yyyyMMddHHmmss string
        // for the pay order.
        String DtDt = DateUtil.format(DateUtil.formatDate(user.getCreateDate()), "yyyyMMddHHmmss");
        Log.d(tag, "支付的连连订单号  orderId="+entity.data.id);
        llPayUtil.constructGesturePayOrder(
                SignApplication.getInstance().getUserInfo().getAccountUid(),//accountId
                "",
                "",
                amount+"",//实际要支付的金额
                entity.data.id,//orderId
                bill.name,//productName
                SignApplication.getInstance().getAppInfo().getClient().bsLlpayNotifyUrl,
                EnumModify.CanModify,
                DtDt,
                user.getEmail(),
                user.getMobile());
    }
}

/*
 * Pays for an existing unpaid order, reusing the RechargeMoreActivity screen. initData first lets
 * the parent fill the fields from bill, then reads the Purchase passed as the "order" extra and
 * overwrites the package name, price and quota. bindListeners sets the pay button's listener after
 * the parent's setup, and since setOnClickListener keeps only one listener, this one replaces any
 * listener set earlier. The listener pays for this order through the channel selected in
 * payWayAdapter. Both channels' cancel callbacks are overridden with empty bodies.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.PayChannel;
import cn.talreno.esign.entity.Purchase;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.llPay.EnumModify;
import cn.talreno.esign.util.pay.AliPayResult;

public class OrderRechargeActivity extends RechargeMoreActivity {
    Purchase order;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payWayAdapter.getSelectedType() == PayChannel.AliPay) {
                    Log.d(getClass().getSimpleName(), " SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlAliPayNotify=" + SignApplication.getInstance().getAppInfo().getClient().bsAliNotifyUrl);
                    // The Alipay request uses the package name, description, price, order.id and
                    // the client's Alipay notify URL.
                    aliPay.pay(order.menu.name, order.menu.discription, "" + order.price, order.id, SignApplication.getInstance().getAppInfo().getClient().bsAliNotifyUrl);
                } else if (payWayAdapter.getSelectedType() == PayChannel.LlPay) {
                    Log.d(getClass().getSimpleName(), " SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify=" + SignApplication.getInstance().getAppInfo().getClient().bsLlpayNotifyUrl);
                    AccountInfo mAccountInfo = SignApplication.getInstance().getUserInfo();
                    // The account's creation date is parsed and reformatted to the compact
                    // yyyyMMddHHmmss form that the LlPay order takes.
                    String formatTime = DateUtil.formatDate(DateUtil.parseDate(mAccountInfo.getCreateDate()), "yyyyMMddHHmmss");

                    // The LlPay order uses order.orderId, while the Alipay path uses order.id.
                    llPayUtil.constructGesturePayOrder(SignApplication.getInstance().getUserInfo().getAccountUid(),
                            "", "", "" + order.price, order.orderId, order.menu.name,
                            SignApplication.getInstance().getAppInfo().getClient().bsLlpayNotifyUrl,
                            EnumModify.CanModify, formatTime, mAccountInfo.getEmail(), mAccountInfo.getMobile());

                }


            }
        });

    }

    @Override
    protected void initData() {
        // Runs the parent's setup first, then replaces the parent's bill-based values with this
        // order's values.
        super.initData();
        order = (Purchase) getIntent().getSerializableExtra("order");
        menuNameView.setText(order.menu.name);
        totalPriceView.setText("" + order.price);
        totalCountView.setText(DialogUtil.formatQuota(order.totalSignNum));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPayCancelled(AliPayResult result) {

    }

    @Override
    public void onLlPayCancel(String message) {

    }
}

/*
 * Recharge screen for buying one package as a single unit. After the base class's setup, initData
 * sets amount to bill.price and shows the package name, the formatted quota and that price. The
 * layout is set in onCreate, after super.onCreate.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.os.Bundle;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.util.DialogUtil;

public class RechargeMoreActivity extends BaseRechargeActivity {
    protected TextView menuNameView;
    TextView totalCountView;
    TextView totalPriceView;

    @Override
    protected void initViews() {
        super.initViews();
        menuNameView = (TextView)findViewById(R.id.tv_menu_name);
        totalCountView = (TextView)findViewById(R.id.tv_total_count);
        totalPriceView = (TextView)findViewById(R.id.tv_total_price);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();

        // amount is the base class's field. Here it equals one package's price, with no quantity
        // multiplier.
        amount = bill.price;
        menuNameView.setText(bill.name);
        totalCountView.setText(DialogUtil.formatQuota(bill.totalSignNum));
        totalPriceView.setText("" + amount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_more);
    }
}

/*
 * Shows the details of one purchased package order. initData reads the order id from the launching
 * intent, shows a loading dialog and asks ItemPresenter to load the order. The presenter answers
 * through the AttachmentView callbacks: onAttachmentAdded fills the fields from the response, and
 * onAttachmentOpen shows the failure message. Both callbacks dismiss the loading dialog first, so
 * it closes whichever way the request ends.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talreno.enums.type.PackageType;
import cn.talreno.esign.R;
import cn.talreno.esign.entity.PurchaseResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.ItemPresenter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.AttachmentView;

import java.util.Date;

public class OrderDetailActivity extends BaseActivity implements AttachmentView {
    private TextView menuTypeView;
    private TextView totalCountView;
    private TextView signedCountView;
    private TextView remainCountView;
    private TextView createTimeView;
    private TextView startTimeView;
    private TextView endTimeView;
    private String orderId;

    ItemPresenter presenter;

    @Override
    protected void initViews() {
        menuTypeView = (TextView) findViewById(R.id.tv_menu_type);
        totalCountView = (TextView) findViewById(R.id.tv_total_count);
        signedCountView = (TextView) findViewById(R.id.tv_signed_count);
        remainCountView = (TextView) findViewById(R.id.tv_remain_count);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
    }

    @Override
    public void onAttachmentAdded(PurchaseResponse purchase) {
        hideLoading();
        menuTypeView.setText(purchase.data.menu.name);
        totalCountView.setText(DialogUtil.formatQuota(purchase.data.totalSignNum));
        signedCountView.setText("" + purchase.data.used);
        // Remaining quota is the total minus the used count, then formatted. For example, 100
        // total with 30 used passes 70 to formatQuota.
        remainCountView.setText(DialogUtil.formatQuota(purchase.data.totalSignNum - purchase.data.used));
        createTimeView.setText(DateUtil.formatDate(new Date(purchase.data.createTime)));

        // A validTime of 1 or less means the package has not started yet. The start field shows
        // the not-in-effect label and the end field is cleared.
        if (purchase.data.validTime <= 1) {
            startTimeView.setText("未生效");
            endTimeView.setText("");
        } else {
            // validTime goes straight into java.util.Date, so it is taken as milliseconds since
            // the epoch.
            startTimeView.setText(DateUtil.formatDate(new Date(purchase.data.validTime)));
            // Trial packages get the open-ended label, and their duration is ignored.
            if (purchase.data.menu.type == PackageType.Trial) {
                endTimeView.setText("无限期");
            } else {
                // The end time is validTime plus duration, so duration must also be in
                // milliseconds for the date to be right.
                endTimeView.setText(DateUtil.formatDate(new Date(purchase.data.validTime + purchase.data.duration)));
            }
        }
    }

    @Override
    public void onAttachmentOpen(ApiResult result) {
        hideLoading();
        showMessage(result.message);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // Clears the package name before the asynchronous load fills it in.
        menuTypeView.setText("");

        orderId = getIntent().getStringExtra("order_id");
        showLoading("获取订单详情", true);
        presenter = new ItemPresenter(this);
        // The reply comes back through onAttachmentAdded on success or onAttachmentOpen on
        // failure.
        presenter.loadItem(orderId);

        titleText.setText("订单详情");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }
}

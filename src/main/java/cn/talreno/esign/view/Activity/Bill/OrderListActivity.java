/*
 * Hosts two OrderListFragment pages in a ViewPager and keeps them in step with a two-button
 * RadioGroup. Page 0 is created with true (paid orders) and page 1 with false (unpaid). As the
 * fragments' OrderProgressListener, it shows and hides one shared loading dialog on their behalf.
 * As AlipayManager.PayListener, it shows a message and switches page: to the paid page on success
 * or pending, to the unpaid page on cancel or failure. The pager adapter treats a null list as
 * zero pages, so it can be created before initData builds the fragments and hands them over.
 */
package cn.talreno.esign.view.Activity.Bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talreno.esign.R;
import cn.talreno.esign.util.pay.AliPayResult;
import cn.talreno.esign.util.pay.AlipayManager;
import cn.talreno.esign.view.Activity.BaseActivity;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity implements AlipayManager.PayListener, OrderListFragment.OrderProgressListener {
    private ArrayList<OrderListFragment> fragments;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton payedTab;
    private RadioButton notPayTab;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Holds the intent's choice of which page to open first.
     */
    private boolean isPayed;

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabGroup = (RadioGroup) findViewById(R.id.rg_group);
        payedTab = (RadioButton) findViewById(R.id.rb_payed);
        notPayTab = (RadioButton) findViewById(R.id.rb_notPay);
    }

    @Override
    public void onPaySuccess(AliPayResult result) {
        showMessage("支付成功");
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onStartProgress(String message) {
        Log.d(tag, "onStartProgress");
        showLoading(message, true);
    }

    @Override
    protected void bindListeners() {
        // fragments may still be null at this point; the adapter's getCount returns 0 until
        // setFragments supplies the list.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearAnimation();


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping moves the radio selection to match the page. Positions other than 0 and
                // 1 are ignored.
                switch (position) {
                    case 0:
                        payedTab.setChecked(true);
                        break;
                    case 1:
                        notPayTab.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping a tab moves the pager to the matching page. Together with the page
                // listener above, this keeps tab and page mirrored both ways.
                switch (checkedId) {
                    case R.id.rb_payed:
                        viewPager.setCurrentItem(0, true);
                        break;
                    case R.id.rb_notPay:
                        viewPager.setCurrentItem(1, true);
                        break;
                }
            }
        });
    }

    @Override
    public void onPayPending(AliPayResult result) {
        showMessage("支付结果确认中");
        viewPager.setCurrentItem(0, true);
    }

    @Override
    protected void initData() {
        // The extra defaults to true, so a launch without it opens the paid page.
        isPayed = getIntent().getBooleanExtra("isPayed", true);

        titleCheckButton.setVisibility(View.INVISIBLE);
        titleText.setText("我的订单");

        initFragments();
        // Swaps in the new list and notifies the adapter so the ViewPager picks up both pages.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();

        // Selects the starting page after the adapter has its pages, so the index exists.
        if (isPayed) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onPayCancelled(AliPayResult result) {
        showMessage("取消支付");
        viewPager.setCurrentItem(1, true);
    }

    /**
     * The order of the add calls fixes the page indices that the tab and pay callbacks rely on:
     * paid at 0, unpaid at 1.
     */
    void initFragments() {
        fragments = new ArrayList<OrderListFragment>();
        OrderListFragment orderListFragment = OrderListFragment.newInstance(true);
        OrderListFragment orderPayListFragment = OrderListFragment.newInstance(false);
        fragments.add(orderListFragment);
        fragments.add(orderPayListFragment);
    }

    @Override
    public void onPayFailed(AliPayResult result) {
        showMessage("支付失败");
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void onStopProgress() {
        Log.d(tag, "onStopProgress");
        hideLoading();
    }

    @Override
    public void onCancelLoading() {
        hideLoading();
    }

    /**
     * Only dismisses the loading dialog, the same as onStopProgress and onCancelLoading.
     */
    @Override
    public void llPayHideProgress() {
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
    }

    /**
     * Serves fragments from a list that can be replaced after construction; call
     * notifyDataSetChanged after setFragments.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {
        ArrayList<OrderListFragment> fragments;

        public OrderPagerAdapter(FragmentManager fm, ArrayList<OrderListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public void setFragments(ArrayList<OrderListFragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of a NullPointerException.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}

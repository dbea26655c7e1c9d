package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import cn.talreno.esign.presenter.document.ContractPresenter;
import cn.talreno.esign.view.Activity.Bill.ConsumeRecordActivity;
import cn.talreno.esign.view.Activity.Bill.GoodsActivity;
import cn.talreno.esign.view.Activity.Bill.OrderDetailActivity;
import cn.talreno.esign.view.Activity.Bill.OrderRechargeActivity;
import cn.talreno.esign.view.Activity.Bill.RechargeMoreActivity;
import cn.talreno.esign.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;
import cn.talreno.esign.view.mvp.ContactView;
import cn.talreno.stub.server.Pdf;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import cn.talreno.esign.view.Activity.Bill.OrderListActivity;
import cn.talreno.esign.view.Activity.Bill.RechargeOneActivity;
import cn.talreno.esign.view.Activity.LoginActivity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.stub.server.Billing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The billing jobs through the billing screens, logged in through LoginActivity, against the stand-in:
 * packages bought from the Mine tab, orders listed/deleted/paid/shown, consumption records; and the
 * error paths (quantity zero, a cancelled payment, a paid one by a test-only cashier).
 */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest extends StandInAccount {
    @Before
    public void logIn() {
        loggedIn(MOBILE, PASSWORD);
    }

    @Test
    public void aStandardPackageIsBoughtFromTheMineTabAndItsUnpaidOrderIsListed() throws Exception {
        Activity goods = open(mine(), R.id.ll_recharge);
        assertTrue(goods instanceof GoodsActivity);
        ListView list = list(goods);
        StandIn.idleUntil(() -> rows(list).contains("标准套餐"));
        assertFalse(rows(list).contains("试用套餐"));
        Activity one = open(clickInRow(row(list, "标准套餐"), R.id.btn_recharge));
        assertTrue(one instanceof RechargeOneActivity);
        one.findViewById(R.id.iv_add).performClick();
        one.findViewById(R.id.iv_add).performClick();
        assertEquals("30.0", text(one, R.id.tv_total_price));
        Activity orders = open(one, R.id.btn_pay);
        assertEquals(OrderListActivity.class, orders.getClass());
        assertEquals(1, standIn.server.store.billing.orders.size());
        Billing.Order order = standIn.server.store.billing.orders.values().iterator().next();
        assertEquals(30, order.totalSignNum);
        assertFalse(order.isPayed);
        assertEquals(1, standIn.server.answeredCalls(Billing.ALI_SIGN_PATH));
        assertEquals(R.id.rb_notPay, ((RadioGroup) orders.findViewById(R.id.rg_group)).getCheckedRadioButtonId());
        ListView unpaid = tab(orders, false);
        StandIn.idleUntil(() -> rows(unpaid).contains("标准套餐"));
        assertTrue(rows(unpaid).contains("30.0"));
    }

    @Test
    public void aRechargePackageIsPaidByLianLianAndStaysUnpaid() throws Exception {
        Activity goods = open(mine(), R.id.ll_recharge);
        ListView list = list(goods);
        StandIn.idleUntil(() -> rows(list).contains("充值套餐"));
        Activity more = open(clickInRow(row(list, "充值套餐"), R.id.btn_recharge));
        assertTrue(more instanceof RechargeMoreActivity);
        assertEquals("充值套餐", text(more, R.id.tv_menu_name));
        assertEquals("100.0", text(more, R.id.tv_total_price));
        ListView ways = (ListView) more.findViewById(R.id.lv_pay_way);
        row(ways, "连连支付").findViewById(R.id.rl_main).performClick();
        Activity orders = open(more, R.id.btn_pay);
        assertEquals(OrderListActivity.class, orders.getClass());
        Billing.Order order = standIn.server.store.billing.orders.values().iterator().next();
        assertEquals("充值套餐", order.menu.name);
        assertFalse(order.isPayed);
        ListView unpaid = tab(orders, false);
        StandIn.idleUntil(() -> rows(unpaid).contains("充值套餐"));
    }

    @Test
    public void ordersAreListedByTabDeletedShownAndPaid() throws Exception {
        String paid = order(2);
        String kept = order(1);
        String deleted = order(3);
        Billing.paid(standIn.server.store, paid);
        Activity orders = open(mine(), R.id.ll_order);
        ListView paidTab = tab(orders, true);
        StandIn.idleUntil(() -> rows(paidTab).contains("20"));
        answered(orders);
        assertEquals(1, shown(paidTab));

        // the detail of the paid order
        Activity detail = open(clickRow(paidTab, "20"));
        assertEquals(OrderDetailActivity.class, detail.getClass());
        StandIn.idleUntil(() -> "标准套餐".equals(text(detail, R.id.tv_menu_type)));
        answered(detail);
        assertEquals("20", text(detail, R.id.tv_total_count));
        assertEquals("20", text(detail, R.id.tv_remain_count));

        // delete an unpaid one from the unpaid tab's context menu
        ListView unpaidTab = tab(orders, false);
        StandIn.idleUntil(() -> rows(unpaidTab).contains("30"));
        Fragment fragment = fragment(orders, false);
        fragment.onContextItemSelected(delete(unpaidTab, "30"));
        StandIn.idleUntil(() -> !standIn.server.store.billing.orders.containsKey(deleted));
        StandIn.idleUntil(() -> !rows(unpaidTab).contains("30"));
        assertTrue(rows(unpaidTab).contains("10"));

        // pay the other one: the Alipay stand-in answers unpaid and the order list comes back
        Activity pay = open(clickInRow(row(unpaidTab, "10"), R.id.btn_pay));
        assertEquals(OrderRechargeActivity.class, pay.getClass());
        assertEquals("10.0", text(pay, R.id.tv_total_price));
        Activity back = open(pay, R.id.btn_pay);
        assertEquals(OrderListActivity.class, back.getClass());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.server.store.billing.orders.get(kept).isPayed);

        // more than a page (20) of unpaid orders: the first page shows, pulled up the rest
        for (int i = 0; i < 20; i++) order(4);
        Activity again = open(mine(), R.id.ll_order);
        ListView unpaidAgain = tab(again, false);
        StandIn.idleUntil(() -> shown(unpaidAgain) == 20);
        pull(fragment(again, false).getView().findViewById(R.id.listView), false);
        StandIn.idleUntil(() -> shown(unpaidAgain) == 21);
    }

    @Test
    public void consumptionRecordsAreSearchedAndARecordOpensItsPages() throws Exception {
        Billing.paid(standIn.server.store, order(1));
        BufferedImage page = new BufferedImage(200, 280, BufferedImage.TYPE_INT_RGB);
        standIn.server.store.objects.put("records/rent.pdf", Pdf.fromImages(Arrays.asList(page, page)));
        assertTrue(Billing.consume(standIn.server.store, account, "租房 合同.pdf", "records/rent.pdf"));
        assertTrue(Billing.consume(standIn.server.store, account, "劳动合同.pdf", ""));
        assertTrue(Billing.consume(standIn.server.store, account, "收据.pdf", ""));

        Activity records = open(mine(), R.id.ll_sign_record);
        assertEquals(ConsumeRecordActivity.class, records.getClass());
        ListView list = list(records);
        StandIn.idleUntil(() -> rows(list).contains("收据.pdf"));
        assertTrue(rows(list).contains("标准套餐"));
        ((EditText) records.findViewById(R.id.et_search)).setText("合同");
        records.findViewById(R.id.iv_search).performClick();
        StandIn.idleUntil(() -> !rows(list).contains("收据.pdf"));
        assertTrue(rows(list).contains("租房 合同.pdf"));
        assertTrue(rows(list).contains("劳动合同.pdf"));
        ((EditText) records.findViewById(R.id.et_search)).setText("房 合");
        records.findViewById(R.id.iv_search).performClick();
        StandIn.idleUntil(() -> !rows(list).contains("劳动合同.pdf"));
        assertTrue(rows(list).contains("租房 合同.pdf"));

        drain(records);
        row(list, "租房 合同.pdf").performClick();
        Activity album = next(records);
        assertEquals(OssKeyImageAlbumActivity.class, album.getClass());
        assertEquals("文件详情", text(album, R.id.tvTitleText));
        ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> pager.getAdapter().getCount() == 2);
    }

    @Test
    public void aQuantityOfZeroIsRefusedAndNoOrderMade() throws Exception {
        Activity one = rechargeOne();
        ((EditText) one.findViewById(R.id.tv_times)).setText("0");
        assertEquals("0.0", text(one, R.id.tv_total_price));
        one.findViewById(R.id.btn_pay).performClick();
        StandIn.idleUntil(() -> "购买数量至少为1".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standIn.server.store.billing.orders.isEmpty());
        assertFalse(one.isFinishing());
    }

    @Test
    @Config(shadows = BillingTest.AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aCancelledPaymentLeavesTheOrderOnTheUnpaidTabAndAPaidOneGoesToThePaidTab() throws Exception {
        BillingTest.AnsweringPayTask.status = "6001";
        Activity orders = open(rechargeOne(), R.id.btn_pay);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(orders.getIntent().getBooleanExtra("isPayed", true));

        // the cashier (test code) answers paid and the payment system reports it to the server
        String id = standIn.server.store.billing.orders.keySet().iterator().next();
        ListView unpaid = tab(orders, false);
        StandIn.idleUntil(() -> rows(unpaid).contains("10"));
        Activity pay = open(clickInRow(row(unpaid, "10"), R.id.btn_pay));
        BillingTest.AnsweringPayTask.status = "9000";
        Billing.paid(standIn.server.store, id);
        Activity paid = open(pay, R.id.btn_pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderListActivity.class, paid.getClass());
        ListView paidTab = tab(paid, true);
        StandIn.idleUntil(() -> rows(paidTab).contains("标准套餐"));
    }

    // ---- helpers ----

    private Activity rechargeOne() throws Exception {
        Activity goods = open(mine(), R.id.ll_recharge);
        ListView list = list(goods);
        StandIn.idleUntil(() -> rows(list).contains("标准套餐"));
        return open(clickInRow(row(list, "标准套餐"), R.id.btn_recharge));
    }

    /** An order of the standard package, made through the recharge screens' presenter. */
    private String order(int quantity) {
        ViewRecorder buy = new ViewRecorder();
        new ContractPresenter(buy.view(ContactView.class))
                .createDocument(account.uid, standIn.server.store.billing.menu(1).id, quantity);
        return buy.arg("onContactQuery");
    }

    private static Fragment fragment(Activity orders, boolean payed) {
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getBoolean("isPay") == payed) return f;
        }
        throw new AssertionError("no tab");
    }

    /** The list of the order list's paid or unpaid tab. */
    private static ListView tab(Activity orders, boolean payed) {
        StandIn.idleUntil(() -> {
            try {
                return fragment(orders, payed).getView() != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        return ((PullToRefreshListView) fragment(orders, payed).getView().findViewById(R.id.listView)).getRefreshableView();
    }

    /** The context menu's 删除 item, as Android hands it for a long press on the row. */
    private static MenuItem delete(ListView list, String withText) {
        int position = position(list, withText);
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
                (proxy, method, args) -> method.getName().equals("getItemId") ? 101
                        : method.getName().equals("getMenuInfo") ? info : null);
    }

    /** Clicks the row's view and waits for the screen it starts. */
    private static Intent clickInRow(View row, int id) {
        return clickIn((Activity) row.getContext(), row.findViewById(id));
    }

    private Activity mine() {
        return Robolectric.buildActivity(MineActivity.class).setup().get();
    }
}

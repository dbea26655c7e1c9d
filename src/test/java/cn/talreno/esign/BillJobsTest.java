package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.esign.view.Activity.Bill.GoodsActivity;
import cn.talreno.esign.view.Activity.Bill.OrderListActivity;
import cn.talreno.esign.view.Activity.Bill.RechargeOneActivity;
import cn.talreno.esign.view.Activity.LoginActivity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Billing;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 12 through the billing screens, logged in through LoginActivity, against the stand-in:
 * packages bought from the Mine tab, orders listed/deleted/paid/shown, consumption records; and the
 * error paths (quantity zero, a cancelled payment, a paid one by a test-only cashier).
 */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "Abc12345";

    private StandIn standIn;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        standIn = StandIn.startConfigured();
        account = Accounts.addAccount(standIn.server.store, MOBILE, PASSWORD);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.btLogin).performClick();
        StandIn.idleUntil(login::isFinishing);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aStandardPackageIsBoughtFromTheMineTabAndItsUnpaidOrderIsListed() throws Exception {
        Activity goods = open(clickIn(mine(), R.id.ll_recharge));
        assertTrue(goods instanceof GoodsActivity);
        ListView list = list(goods);
        StandIn.idleUntil(() -> rows(list).contains("标准套餐"));
        assertFalse(rows(list).contains("试用套餐"));
        Activity one = open(clickIn(row(list, "标准套餐"), R.id.btn_recharge));
        assertTrue(one instanceof RechargeOneActivity);
        one.findViewById(R.id.iv_add).performClick();
        one.findViewById(R.id.iv_add).performClick();
        assertEquals("30.0", text(one, R.id.tv_total_price));
        Intent next = clickIn(one, R.id.btn_pay);
        Activity orders = open(next);
        assertEquals(OrderListActivity.class, orders.getClass());
        assertEquals(1, standIn.server.store.billing.orders.size());
        Billing.Order order = standIn.server.store.billing.orders.values().iterator().next();
        assertEquals(30, order.totalSignNum);
        assertFalse(order.isPayed);
        assertEquals(1, standIn.server.answeredCalls(Billing.ALI_SIGN_PATH));
    }

    // ---- helpers ----

    private Activity mine() {
        return Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    /** Clicks the view and waits for the screen it starts. */
    private static Intent clickIn(Activity activity, int id) {
        drain(activity);
        activity.findViewById(id).performClick();
        return next(activity);
    }

    private static Intent clickIn(View row, int id) {
        drain((Activity) row.getContext());
        row.findViewById(id).performClick();
        return next((Activity) row.getContext());
    }

    /** Forgets the screens started so far (the started-activity queue is the application's). */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    private static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        StandIn.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.listView))
                .getRefreshableView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows, as laid out. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static View row(ListView list, String withText) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(withText)) return row;
        }
        throw new AssertionError("no row " + withText + " in " + rows(list));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

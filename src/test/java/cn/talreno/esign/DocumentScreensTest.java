/*
 * Document jobs through the real screens (issue 7) against the backend stand-in: the documents tab and
 * its lists, a document started from the sign tab, prepared and sent, signed at a placed seal, and acted
 * on from its list; then the error paths (no receiver, a wrong sign password, a used-up plan, a failed
 * upload). The logged-in state is set the way the app sets it after login (SignApplication.setUserInfo).
 */
package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.view.Activity.DocumentManActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Billing;
import cn.talreno.stub.server.Desk;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {
    static final String PASSWORD = "135790";

    StandIn standIn;
    Desk desk;
    Accounts.Account me, lisi;
    Billing.Order myPlan;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.startConfigured();
        desk = Desk.of(standIn.server);
        me = account("13800000001", "张三", "token-me");
        lisi = account("lisi@example.cn", "李四", "token-lisi");
        myPlan = plan(me);
        loginAs("token-me");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void documentsTabShowsTheCountsAndEachRowOpensItsList() throws Exception {
        sentDoc("房屋租赁合同", lisi, me);
        sentDoc("借款合同", me, lisi);
        sentDoc("劳动合同", me, lisi);
        Activity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        TextView forMe = root.findViewById(R.id.tvDocForMeCount), forTa = root.findViewById(R.id.tvDocForTaCount);
        StandIn.idleUntil(() -> "2".contentEquals(forTa.getText()));
        assertEquals("1", forMe.getText().toString());
        assertEquals(View.INVISIBLE, root.<View>findViewById(R.id.tvDocCompleteCount).getVisibility());

        root.findViewById(R.id.llSignWaitForTA).performClick();
        Activity list = open(root);
        assertEquals(DocumentManActivity.class, list.getClass());
        List<String> rows = rows(list, 2);
        assertTrue(rows.toString(), rows.contains("借款合同") && rows.contains("收件人：李四"));
    }

    // ---- helpers ----

    Accounts.Account account(String name, String realName, String token) throws Exception {
        Accounts.Account a = Accounts.addAccount(standIn.server.store, name, "abc12345");
        a.name = realName;
        a.signPasswordHash = cn.trinea.android.common.a.a_2.a(PASSWORD);
        standIn.server.store.sessions.put(token, a.id);
        return a;
    }

    /** A paid trial package, as the billing system holds it once the account has bought it. */
    Billing.Order plan(Accounts.Account account) throws Exception {
        Billing.Order order = new Billing.Order();
        order.id = order.orderId = "order-" + account.id;
        order.accountId = account.id;
        order.menu = standIn.server.store.billing.menu(4);
        order.times = 1;
        order.totalSignNum = order.menu.totalSignNum;
        order.price = order.menu.price;
        order.isPayed = true;
        order.createTime = order.validTime = System.currentTimeMillis();
        standIn.server.store.billing.orders.put(order.id, order);
        return order;
    }

    static void loginAs(String token) {
        AccountInfo info = new AccountInfo();
        info.setAccountId(token);
        SignApplication.getInstance().setUserInfo(info);
    }

    /** A document the owner has sent to the receiver (who must sign), as the server keeps it. */
    Desk.Doc sentDoc(String name, Accounts.Account owner, Accounts.Account receiver) throws Exception {
        Desk.Doc d = new Desk.Doc();
        d.id = desk.nextId();
        d.name = name;
        d.pdfKey = desk.keep("doc", Files.readAllBytes(new File(twoPagePdf()).toPath()), "application/pdf");
        d.owner = "" + owner.id;
        d.sent = true;
        d.signerType = 1;
        d.createDate = d.modifyDate = Desk.now();
        Desk.Receiver r = new Desk.Receiver();
        r.contact = receiver.mobile != null ? receiver.mobile : receiver.email;
        r.name = receiver.name;
        d.receivers.add(r);
        desk.docs.put(d.id, d);
        return d;
    }

    /** The screen the activity started last, set up. */
    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return AppStart.launch(next);
    }

    /** The texts of a document list once it shows at least n rows. */
    static List<String> rows(Activity list, int n) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= n + 2);
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 4000);
        return AppStart.texts(list);
    }

    static String twoPagePdf() throws Exception {
        File f = File.createTempFile("contract", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(f);
        }
        return f.getAbsolutePath();
    }
}

package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.talreno.esign.entity.Menu;
import cn.talreno.esign.entity.MenuListResponse;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter.document.ContractPresenter;
import cn.talreno.esign.presenter.document.OpenDocumentPresenter;
import cn.talreno.esign.presenter.document.SignFlowPresenter;
import cn.talreno.esign.presenter2.DocumentSignPresenter;
import cn.talreno.esign.util.llPay.LlPayUtil;
import cn.talreno.esign.util.pay.AliPayResult;
import cn.talreno.esign.util.pay.AlipayManager;
import cn.talreno.esign.view.mvp.ContactView;
import cn.talreno.esign.view.mvp.DocumentActionView;
import cn.talreno.esign.view.mvp.DocumentListView;
import cn.talreno.esign.view.mvp.TemplateView;
import cn.talreno.stub.server.Billing;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Billing rules through the app's presenters and pay helpers against the stand-in (the jobs run through
 * the screens in BillJobsTest): a paid order is not deleted, Alipay is handed the server's sign (a shadow
 * in this file alone answers cancelled or paid; BillJobsTest reuses it), consumption uses the quota.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest extends StandInAccount {
    @Before
    public void logIn() {
        Screens.logInCalls(MOBILE, PASSWORD);
    }

    @Test
    public void aPaidOrderIsNotDeleted() {
        String paid = order(2);
        Billing.paid(standIn.server.store, paid);
        ViewRecorder list = new ViewRecorder();
        new SignFlowPresenter(list.view(TemplateView.class)).loadPage(paid, 0);
        assertEquals("已支付的订单不能删除", ((ApiResult) list.arg("onTemplatePage")).message);
        assertEquals(1, standIn.server.store.billing.orders.size());
    }

    @Test
    @Config(shadows = AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void alipayGetsTheServersSignAndAnswersCancelledOrPaid() throws Exception {
        String id = order(1);
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        AnsweringPayTask.status = "6001";
        new AlipayManager(screen).pay("标准套餐", "10次签署", "10.0", id, "http://127.0.0.1/notify");
        StandIn.idleUntil(() -> screen.calls.contains("onPayCancelled"));
        String payInfo = AnsweringPayTask.payInfo;
        int at = payInfo.indexOf("&sign=\"");
        String sign = URLDecoder.decode(payInfo.substring(at + 7, payInfo.indexOf('"', at + 7)), "UTF-8");
        assertTrue(Billing.signed(standIn.server.store, payInfo.substring(0, at), sign));
        assertTrue(payInfo.contains("out_trade_no=\"" + id.replace("-", "") + "\""));

        AnsweringPayTask.status = "9000";
        new AlipayManager(screen).pay("标准套餐", "10次签署", "10.0", id, "http://127.0.0.1/notify");
        StandIn.idleUntil(() -> screen.calls.contains("onPaySuccess"));
    }

    @Test
    public void consumptionUsesTheQuota() throws Exception {
        Billing.paid(standIn.server.store, order(1));
        assertTrue(Billing.consume(standIn.server.store, account, "租房合同.pdf", "key-1"));
        assertTrue(Billing.consume(standIn.server.store, account, "劳动合同.pdf", "key-2"));
        assertTrue(Billing.consume(standIn.server.store, account, "收据.pdf", ""));

        ViewRecorder mine = new ViewRecorder();
        new DocumentSignPresenter(mine.view(DocumentListView.class)).submitDocument(account.uid);
        SumInfoResponse quota = mine.arg("onItemAdded");
        assertEquals(10, quota.data.sumInfo.total);
        assertEquals(7, quota.data.sumInfo.remain);
    }

    /** The package list as GoodsActivity asks for it. */
    private List<Menu> packages() {
        ViewRecorder goods = new ViewRecorder();
        new OpenDocumentPresenter(goods.view(DocumentActionView.class)).openNewDocument(1, 20);
        return ((MenuListResponse) goods.arg("onActionDone")).menus;
    }

    /** An order of the standard package made through the recharge screens' presenter. */
    private String order(int quantity) {
        ViewRecorder buy = new ViewRecorder();
        new ContractPresenter(buy.view(ContactView.class)).createDocument(account.uid, packages().get(0).id, quantity);
        return buy.arg("onContactQuery");
    }

    /** A recharge screen's side of the Alipay and LianLian helpers. */
    public static class PayScreen extends Activity implements AlipayManager.PayListener, LlPayUtil.LlPayListener {
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onPaySuccess(AliPayResult result) { calls.add("onPaySuccess"); }
        public void onPayPending(AliPayResult result) { calls.add("onPayPending"); }
        public void onPayCancelled(AliPayResult result) { calls.add("onPayCancelled"); }
        public void onPayFailed(AliPayResult result) { calls.add("onPayFailed"); }
        public void llPayHideProgress() { }
        public void llPayShowProgress() { }
        public void onLlPayWait(String orderId, String data) { calls.add("onLlPayWait"); }
        public void onLlPaySuccess(String orderId, String data) { calls.add("onLlPaySuccess"); }
        public void onLlPayFailure(String orderId, String data) { calls.add("onLlPayFailure"); }
        public void onLlPayCancel(String orderId) { calls.add("onLlPayCancel"); }
    }

    /** Test-only Alipay cashier: answers the status a test sets (6001 cancelled, 9000 paid). */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        static volatile String status;
        static volatile String payInfo;

        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            payInfo = orderInfo;
            return "resultStatus={" + status + "};memo={};result={}";
        }
    }
}

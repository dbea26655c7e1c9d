/*
 * Document rules through the app's presenters (the ones the SignPrepare screens use) against the backend
 * stand-in: the refusals (a wrong sign password, a used-up plan, no plan) and a receiver who signs in turn,
 * whose stamp the downloaded PDF shows. The screen-level jobs are in DocumentScreensTest and
 * SealScreensTest. The account is the one the app's login token names on the stand-in.
 */
package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.talreno.api.request.PayOrderRequest;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.enums.PayType;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.presenter2.ActionPresenter2;
import cn.talreno.esign.presenter2.PdfImagePresenter;
import cn.talreno.esign.presenter2.SignDetailPresenter;
import cn.talreno.esign.presenter2.StampPresenter;
import cn.talreno.esign.util.AlbumImageDownloader;
import cn.talreno.esign.view.mvp.DocumentOperationView;
import cn.talreno.esign.view.mvp.DocumentPageView;
import cn.talreno.esign.view.mvp.FileUploadView;
import cn.talreno.esign.view.mvp.FolderListView;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Billing;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentSignTest {
    private static final String PASSWORD = "135790";

    private StandIn standIn;
    private Billing.Order senderPlan;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.chooseServer();
        StandIn.restartApp();
        Accounts.Account account = Accounts.addAccount(standIn.server.store, "13800000001", "abc12345");
        account.name = "张三";
        account.signPasswordHash = cn.trinea.android.common.a.a_2.a(PASSWORD);
        standIn.server.store.sessions.put("token-sender", account.id);
        loginAs("token-sender");
        senderPlan = DocumentScreensTest.plan(standIn, account);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void wrongSignPasswordAndUsedUpPlanAreRefused() throws Exception {
        int sealId = personSeal();
        Calls ops = new Calls();
        SignDetailPresenter presenter = new SignDetailPresenter(ops.as(DocumentOperationView.class));
        presenter.requestDraft("合同", DocumentScreensTest.twoPagePdf());
        Object[] label = ops.await("onOperationLabel");
        int docId = (Integer) label[0];
        String before = pages((String) label[1], "1-1", ImageSize.Review).labels.get(0);

        presenter.requestPosition(docId, cn.trinea.android.common.a.a_2.a("000000"), "" + sealId, 1, 297f, 421f);
        ApiResult wrong = (ApiResult) ops.await("onOperationIndex", "onOperationItem")[1];
        assertEquals("签署密码错误", wrong.message);
        assertTrue(wrong.showError);

        ops.clear();
        senderPlan.used = senderPlan.totalSignNum;
        presenter.requestPosition(docId, cn.trinea.android.common.a.a_2.a(PASSWORD), "" + sealId, 1, 297f, 421f);
        ApiResult usedUp = (ApiResult) ops.await("onOperationIndex", "onOperationItem")[1];
        assertEquals(PayOrderRequest.ERR_PLAN_USED_UP.intValue(), usedUp.errorCode);
        assertEquals(before, pages((String) label[1], "1-1", ImageSize.Review).labels.get(0));

        ops.clear();
        presenter.requestEdit(docId, "lisi@example.cn", 0, 1, true, 1);
        ops.await("onOperationToggle");
        presenter.requestAttach(docId, PayType.SignerPay);
        ApiResult notSent = (ApiResult) ops.await("onOperationCount", "onOperationRemoveItem")[1];
        assertEquals(PayOrderRequest.ERR_PLAN_USED_UP.intValue(), notSent.errorCode);

        ops.clear();
        standIn.server.store.billing.orders.clear();
        presenter.requestPosition(docId, cn.trinea.android.common.a.a_2.a(PASSWORD), "" + sealId, 1, 297f, 421f);
        ApiResult noPlan = (ApiResult) ops.await("onOperationIndex", "onOperationItem")[1];
        assertEquals(PayOrderRequest.ERR_NO_PLAN.intValue(), noPlan.errorCode);
    }

    @Test
    public void receiverSignsInTurnThenTheSignedPdfIsDownloadedAndDeleted() throws Exception {
        Accounts.Account lisi = Accounts.addAccount(standIn.server.store, "lisi@example.cn", "abc12345");
        lisi.name = "李四";
        lisi.signPasswordHash = cn.trinea.android.common.a.a_2.a(PASSWORD);
        standIn.server.store.sessions.put("token-receiver", lisi.id);
        Billing.Order lisiPlan = DocumentScreensTest.plan(standIn, lisi);
        Calls ops = new Calls();
        SignDetailPresenter prepare = new SignDetailPresenter(ops.as(DocumentOperationView.class));
        prepare.requestDraft("租房合同", DocumentScreensTest.twoPagePdf());
        int docId = (Integer) ops.await("onOperationLabel")[0];
        prepare.requestEdit(docId, "lisi@example.cn", 2, 1, true, 1);
        ops.await("onOperationToggle");
        prepare.requestAttach(docId, PayType.Each);
        ops.await("onOperationCount", "onOperationRemoveItem");

        loginAs("token-receiver");
        int sealId = personSeal();
        ops.clear();
        SignDetailPresenter sign = new SignDetailPresenter(ops.as(DocumentOperationView.class));
        sign.requestPosition(docId, cn.trinea.android.common.a.a_2.a(PASSWORD), "" + sealId, 2, 200f, 300f);
        assertEquals(docId, ops.await("onOperationIndex", "onOperationItem")[0]);
        assertEquals(docId, onlyDocument(2).docId);
        assertEquals(1, lisiPlan.used);

        loginAs("token-sender");
        Calls act = new Calls();
        new ActionPresenter2(act.as(FolderListView.class)).sendSignData(docId, "租房合同", null);
        String key = (String) act.await("onFolderKey")[0];
        final byte[][] pdf = new byte[1][];
        SignApplication.downloadObject(key, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try (InputStream in = result.getObjectContent()) {
                    pdf[0] = in.readAllBytes();
                } catch (Exception e) {
                    pdf[0] = new byte[0];
                }
            }
            public void onFailure(GetObjectRequest request, ClientException c, ServiceException s) { pdf[0] = new byte[0]; }
        });
        StandIn.idleUntil(() -> pdf[0] != null);
        try (PDDocument signed = Loader.loadPDF(pdf[0])) {
            BufferedImage page2 = new PDFRenderer(signed).renderImage(1, 1f);
            assertTrue(inkAround(page2, 200, 300) > 50);
        }

        act.clear();
        new ActionPresenter2(act.as(FolderListView.class)).sendStatus(docId);
        act.await("onLoadStart");
        assertEquals(0, documents(2).size());
    }

    private static void loginAs(String token) {
        AccountInfo info = new AccountInfo();
        info.setAccountId(token);
        SignApplication.getInstance().setUserInfo(info);
    }

    /** The documents list of one status, as DocumentManActivity loads it. */
    @SuppressWarnings("unchecked")
    private static List<Document> documents(int status) {
        Calls list = new Calls();
        new ActionPresenter2(list.as(FolderListView.class)).sendSign(status, 0, 10);
        return (List<Document>) list.await("onFolderList")[0];
    }

    private static Document onlyDocument(int status) {
        List<Document> docs = documents(status);
        assertEquals(1, docs.size());
        return docs.get(0);
    }

    /** A person seal made by the template-seal call, as CreateTempPersonSignActivity makes it. */
    private int personSeal() throws Exception {
        Calls seals = new Calls();
        new StampPresenter(seals.as(DocumentPageView.class)).startRecording("", "hwxkborder", 1, "", "", 1);
        Object[] made = seals.await("onPageKey", "onPageDocument");
        assertTrue("seal not made: " + made[0], made[0] instanceof String);
        assertTrue(image((String) made[0]).getWidth() > 100);
        return (Integer) made[2];
    }

    private SignPosition pages(String pdfKey, String range, ImageSize size) {
        Calls view = new Calls();
        new PdfImagePresenter(view.as(FileUploadView.class)).getPdfImageForPageNumber(pdfKey, range, size);
        Object[] result = view.await("onUploadResult", "onUploadDocument");
        assertFalse("pages not read: " + result[0], result[0] instanceof ApiResult);
        return (SignPosition) result[1];
    }

    /** An image as the app's image loader reads it (oss://, server:// or http). */
    private static BufferedImage image(String uri) throws Exception {
        final BufferedImage[] out = new BufferedImage[1];
        final Exception[] failed = new Exception[1];
        Thread t = new Thread(() -> {
            try (InputStream in = new AlbumImageDownloader(RuntimeEnvironment.getApplication()).getStream(uri, null)) {
                out[0] = ImageIO.read(in);
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        t.start();
        t.join(10000);
        if (failed[0] != null) throw failed[0];
        return out[0];
    }

    /** How many coloured (seal ink) pixels lie within 60 px of (x, y) points from the page's lower left. */
    private static int inkAround(BufferedImage page, int x, int y) {
        int n = 0, cy = page.getHeight() - y;
        for (int py = Math.max(0, cy - 60); py < Math.min(page.getHeight(), cy + 60); py++) {
            for (int px = Math.max(0, x - 60); px < Math.min(page.getWidth(), x + 60); px++) {
                int rgb = page.getRGB(px, py), r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
                if (r > 150 && g < 110 && b < 110) n++;
            }
        }
        return n;
    }

    /** A view that records what the presenter calls on it. */
    static class Calls implements InvocationHandler {
        final List<Object[]> calls = new CopyOnWriteArrayList<>();
        private final List<String> names = new CopyOnWriteArrayList<>();

        @SuppressWarnings("unchecked")
        <T> T as(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "view";
            }
            names.add(m.getName());
            calls.add(args == null ? new Object[0] : args);
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return Boolean.FALSE;
            if (r == int.class) return Integer.valueOf(0);
            if (r == long.class) return Long.valueOf(0);
            return r == float.class ? (Object) Float.valueOf(0) : null;
        }

        void clear() {
            names.clear();
            calls.clear();
        }

        /** The arguments of the first call to one of the methods, once made. */
        Object[] await(String... methods) {
            StandIn.idleUntil(() -> find(methods) != null);
            return find(methods);
        }

        private Object[] find(String... methods) {
            for (int i = 0; i < names.size() && i < calls.size(); i++) {
                for (String m : methods) if (m.equals(names.get(i))) return calls.get(i);
            }
            return null;
        }
    }
}

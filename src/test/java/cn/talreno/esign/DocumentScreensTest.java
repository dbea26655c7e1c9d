/*
 * Document jobs through the real screens against the backend stand-in: the documents tab and
 * its lists, a document started from the sign tab, prepared and sent, signed at a placed seal, and acted
 * on from its list; then the error paths (no receiver, a wrong sign password, a used-up plan, a failed
 * upload). The logged-in state is set the way the app sets it after login (SignApplication.setUserInfo).
 */
package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.StampPresenter;
import cn.talreno.esign.view.mvp.DocumentPageView;
import cn.talreno.esign.view.Activity.DocumentManActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.SignMainActivity;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPreparePdfActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareReadonlyActivity;
import cn.talreno.esign.view.Activity.DocumentManTabActivity;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareAlbumActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCameraActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDocConvActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareWaitForMeActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareWaitForTaActivity;
import cn.talreno.esign.view.dialog.PayMethodDialog;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Billing;
import cn.talreno.stub.server.Desk;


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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {
    static final String PASSWORD = "135790";

    StandIn standIn;
    static StandIn running;
    Desk desk;
    Accounts.Account me, lisi;
    Billing.Order myPlan;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.startConfigured();
        desk = Desk.of(standIn.server);
        running = standIn;
        me = account("13800000001", "张三", "token-me");
        lisi = account("lisi@example.cn", "李四", "token-lisi");
        myPlan = plan(me);
        personSeal("token-me");
        logIn("13800000001");
    }

    @After
    public void tearDown() throws InterruptedException {
        standIn.stop();
        Thread.sleep(1050); // the screens drop a click within a second of the last one (BaseActivity.isDoubleClick)
    }

    @Test
    public void documentsTabShowsTheCountsAndEachRowOpensItsList() throws Exception {
        sentDoc("房屋租赁合同", lisi, me);
        sentDoc("借款合同", me, lisi);
        sentDoc("劳动合同", me, lisi);
        Activity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        shadowOf(root).clearNextStartedActivities();
        TextView forMe = root.findViewById(R.id.tvDocForMeCount), forTa = root.findViewById(R.id.tvDocForTaCount);
        StandIn.idleUntil(() -> "2".contentEquals(forTa.getText()));
        assertEquals("1", forMe.getText().toString());
        assertEquals(View.INVISIBLE, root.<View>findViewById(R.id.tvDocCompleteCount).getVisibility());

        root.findViewById(R.id.llSignWaitForTA).performClick();
        Activity list = next(root);
        assertEquals(DocumentManActivity.class, list.getClass());
        List<String> rows = rows(list, 2);
        assertTrue(rows.toString(), rows.contains("借款合同") && rows.contains("收件人：李四"));
    }


    @Test
    public void pdfFromTheSignTabIsRenamedGivenAReceiverAndSentWithoutTheSenderSigning() throws Exception {
        Activity prepare = pickFile(twoPagePdf());
        assertEquals(SignPreparePdfActivity.class, prepare.getClass());
        thumbnails(prepare, 2);
        prepare.<EditText>findViewById(R.id.etDocName).setText("租房合同");
        addReceiver(prepare, "lisi@example.cn", "李四");
        prepare.<CheckBox>findViewById(R.id.cb_sender_SignModel).setChecked(false);

        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        payAndConfirm(prepare, R.id.rb_each);
        StandIn.idleUntil(() -> "文档发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DocumentRootActivity.class.getName(), shadowOf(prepare).getNextStartedActivity().getComponent().getClassName());
        Desk.Doc sent = desk.docs.values().iterator().next();
        assertTrue(sent.sent);
        assertEquals("租房合同", sent.name);
        assertEquals("lisi@example.cn", sent.receivers.get(0).contact);
    }


    @Test
    public void senderPlacesASealOnThePageAndSignsWithTheSignPasswordAfterAWrongOne() throws Exception {
        Activity prepare = pickFile(twoPagePdf());
        thumbnails(prepare, 2);
        prepare.<EditText>findViewById(R.id.etDocName).setText("借款合同");
        addReceiver(prepare, "lisi@example.cn", "李四");
        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        payAndConfirm(prepare, R.id.rb_each);
        waitFor(prepare, () -> shadowOf(prepare).peekNextStartedActivity() != null);
        Intent showIntent = shadowOf(prepare).getNextStartedActivity();
        Activity show = AppStart.launch(showIntent);
        assertEquals(DocumentShowActivity.class, show.getClass());
        pagesShown(show);
        android.widget.AdapterView<?> seals = show.findViewById(R.id.listview_my_seals);
        StandIn.idleUntil(() -> seals.getAdapter() != null && seals.getAdapter().getCount() > 0);
        assertEquals(1, seals.getAdapter().getCount());
        seals.performItemClick(seals.getAdapter().getView(0, null, seals), 0, 0);
        tap(show.findViewById(R.id.tvTitleCheckButton));
        shadowOf(prepare).receiveResult(showIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());

        signWithPassword(prepare, "000000");
        assertNull(ShadowToast.getTextOfLatestToast());   // no receive-only receivers is nothing to add, with no message
        waitFor(prepare, () -> "签署密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Desk.Doc doc = desk.docs.values().iterator().next();
        assertTrue(!doc.ownerSigned && !doc.sent);

        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        payAndConfirm(prepare, R.id.rb_each);
        waitFor(prepare, () -> shadowOf(prepare).peekNextStartedActivity() != null);
        showIntent = shadowOf(prepare).getNextStartedActivity();
        show = AppStart.launch(showIntent);
        assertEquals(DocumentShowActivity.class, show.getClass());
        pagesShown(show);
        float[] placed = dragSeal(show, 0.7f, 0.8f);
        tap(show.findViewById(R.id.tvTitleCheckButton));
        shadowOf(prepare).receiveResult(showIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        signWithPassword(prepare, PASSWORD);
        waitFor(prepare, () -> doc.sent);
        assertTrue(doc.ownerSigned);
        assertEquals(1, myPlan.used);
        assertTrue(redInk(desk.object(doc.pdfKey)) > 100);
        assertLandsAt(placed, desk.object(doc.pdfKey));
    }

    /**
     * Drags the seal in the page viewer so that its centre is over the point of the page shown given as
     * fractions of its width and height; where its centre then is on the page, in the same fractions.
     */
    static float[] dragSeal(Activity show, float x, float y) {
        View seal = show.findViewById(R.id.sealImage);
        StandIn.idleUntil(() -> pageImage(show).getDrawable() != null);
        android.graphics.RectF page = pageOnScreen(show);
        float downX = seal.getWidth() / 2f, downY = seal.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        seal.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, downX, downY, 0));
        seal.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_MOVE,
                page.left + x * page.width(), page.top + y * page.height(), 0));
        seal.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, downX, downY, 0));
        View shown = show.findViewById(R.id.sealImageView);
        int[] at = new int[2];
        shown.getLocationOnScreen(at);
        return new float[] {(at[0] + shown.getWidth() / 2f - page.left) / page.width(), (at[1] + shown.getHeight() / 2f - page.top) / page.height()};
    }

    /** Where the page viewer shows its current page's image on the screen. */
    private static android.graphics.RectF pageOnScreen(Activity show) {
        android.widget.ImageView image = pageImage(show);
        android.graphics.RectF page = new android.graphics.RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(page);
        int[] at = new int[2];
        image.getLocationOnScreen(at);
        page.offset(at[0] + image.getPaddingLeft(), at[1] + image.getPaddingTop());
        return page;
    }

    static android.widget.ImageView pageImage(Activity show) {
        cn.talreno.esign.view.AlbumViewPager pager = show.findViewById(R.id.albumviewpager);
        return ((cn.talreno.esign.view.AlbumViewPager.AlbumPagerAdapter) pager.getAdapter()).getCurrentView().findViewById(R.id.image);
    }

    /** The red ink on the PDF's first page is centred where the seal was placed (fractions of the page). */
    static void assertLandsAt(float[] placed, byte[] pdf) throws Exception {
        float[] stamped = ink(pdf, RED);
        String where = java.util.Arrays.toString(placed) + " vs " + java.util.Arrays.toString(stamped);
        assertTrue(where, Math.abs(placed[0] - stamped[1]) < 0.006 && Math.abs(placed[1] - stamped[2]) < 0.006);
    }

    /** Waits until the page viewer shows the document's pages and the seal over them. */
    static void pagesShown(Activity show) {
        TextView title = show.findViewById(R.id.tvTitleText);
        waitFor(show, () -> title.getText().toString().endsWith("/2)") && show.findViewById(R.id.sealImage).getVisibility() == View.VISIBLE);
    }

    /** Types the sign password into the dialog the prepare screen shows and presses 签署. */
    static void signWithPassword(Activity prepare, String password) {
        waitFor(prepare, () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_password) != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.<EditText>findViewById(R.id.txt_password).setText(password);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** How many seal-red pixels the PDF's pages show. */
    static int redInk(byte[] pdf) throws Exception {
        return (int) ink(pdf, RED)[0];
    }

    static final Ink RED = (r, g, b) -> r > 150 && g < 110 && b < 110;

    /** How many seal-blue pixels the PDF's pages show. */
    static int blueInk(byte[] pdf) throws Exception {
        return (int) ink(pdf, (r, g, b) -> b > 150 && r < 110 && g < 130)[0];
    }

    interface Ink {
        boolean is(int r, int g, int b);
    }

    /**
     * How many pixels of the ink the PDF's pages show, and the centre of those on the first page as
     * fractions of its width and height from its top left.
     */
    private static float[] ink(byte[] pdf, Ink ink) throws Exception {
        int n = 0, first = 0;
        float x0 = 0, y0 = 0;
        try (PDDocument doc = org.apache.pdfbox.Loader.loadPDF(pdf)) {
            for (int p = 0; p < doc.getNumberOfPages(); p++) {
                java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(doc).renderImage(p, 1f);
                for (int y = 0; y < page.getHeight(); y++) {
                    for (int x = 0; x < page.getWidth(); x++) {
                        int rgb = page.getRGB(x, y), r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
                        if (ink.is(r, g, b)) {
                            n++;
                            if (p == 0) {
                                first++;
                                x0 += (x + 0.5f) / page.getWidth();
                                y0 += (y + 0.5f) / page.getHeight();
                            }
                        }
                    }
                }
            }
        }
        return new float[] {n, x0 / first, y0 / first};
    }


    @Test
    public void receiverOpensTheDocumentWaitingForHimAndSendsItBackWithAReason() throws Exception {
        Desk.Doc doc = sentDoc("借款合同", me, lisi);
        logIn("lisi@example.cn");
        Activity prepare = openRow(DocumentRootActivity.class, R.id.llSignWaitForMe, 0);
        assertEquals(SignPrepareWaitForMeActivity.class, prepare.getClass());
        thumbnails(prepare, 2);
        prepare.findViewById(R.id.btn_bottom_right).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.<EditText>findViewById(R.id.et_value).setText("金额有误");
        reason.findViewById(R.id.btn_confrim).performClick();
        waitFor(prepare, () -> "成功退回".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金额有误", doc.reason);
        assertEquals("" + lisi.id, doc.sentBackBy);
    }

    @Test
    public void senderRemindsTheReceiverThenClosesTheDocument() throws Exception {
        Desk.Doc doc = sentDoc("借款合同", me, lisi);
        Activity prepare = openRow(DocumentRootActivity.class, R.id.llSignWaitForTA, 0);
        assertEquals(SignPrepareWaitForTaActivity.class, prepare.getClass());
        thumbnails(prepare, 2);
        // the sign log shows, not the controls that edit the receivers
        assertTrue(prepare.findViewById(R.id.lvSignLog).isShown());
        assertTrue(!prepare.findViewById(R.id.iv_AddSigner).isShown() && !prepare.findViewById(R.id.rg_sign_type).isShown());
        assertTrue(prepare.findViewById(R.id.btn_bottom_left).isShown() && prepare.findViewById(R.id.btn_bottom_right).isShown());
        tap(prepare.findViewById(R.id.btn_bottom_left));
        waitFor(prepare, () -> "成功通知对方".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, doc.logs.get(doc.logs.size() - 1).opt);
        prepare.findViewById(R.id.btn_bottom_right).performClick();
        android.app.AlertDialog close = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        close.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(prepare, () -> "文件关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(doc.closed);
    }

    @Test
    public void completedDocumentIsDownloadedAndSharedThenDeletedFromItsList() throws Exception {
        Desk.Doc doc = sentDoc("借款合同", me, lisi);
        doc.receivers.get(0).signed = true;
        Activity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        shadowOf(root).clearNextStartedActivities();
        root.findViewById(R.id.llSignComplete).performClick();
        DocumentManActivity list = (DocumentManActivity) next(root);
        rows(list, 1);
        list.onContextItemSelected(menuItem(list, 4));
        Intent share = waitForStarted(list);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        list.onContextItemSelected(menuItem(list, 0));
        waitFor(list, () -> doc.deletedBy.contains("" + me.id));
    }

    /** The long-press menu item with the given id on the list's first document row. */
    static android.view.MenuItem menuItem(Activity list, int id) {
        ListView lv = list(list);
        android.view.ContextMenu.ContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(lv.getChildAt(1), 1, 0);
        return new org.robolectric.fakes.RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    static Intent waitForStarted(Activity from) {
        waitFor(from, () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the documents tab, the row's list, and the list's n-th document. */
    static Activity openRow(Class<? extends Activity> rootType, int row, int n) throws Exception {
        Activity root = Robolectric.buildActivity(rootType).setup().get();
        shadowOf(root).clearNextStartedActivities();
        root.findViewById(row).performClick();
        Activity list = next(root);
        rows(list, n + 1);
        ListView lv = list(list);
        lv.performItemClick(lv.getChildAt(n + 1), n + 1, 0);
        return next(list);
    }


    @Test
    public void officeFileCameraPhotoAndSharedPhotosBecomeDraftsWithTheirPages() throws Exception {
        File html = File.createTempFile("notes", ".html");
        Files.write(html.toPath(), "<html><body>Rent: 3000 per month</body></html>".getBytes("UTF-8"));
        Activity office = pickFile(html.getAbsolutePath());
        assertEquals(SignPrepareDocConvActivity.class, office.getClass());
        thumbnails(office, 1);

        Activity main = Robolectric.buildActivity(SignMainActivity.class).setup().get();
        tap(main.findViewById(R.id.ivCamera));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_option1).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(photo()).toPath(), new File(shot.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Activity cameraPrepare = next(main);
        assertEquals(SignPrepareCameraActivity.class, cameraPrepare.getClass());
        thumbnails(cameraPrepare, 1);

        java.util.ArrayList<Uri> shared = new java.util.ArrayList<>();
        shared.add(Uri.fromFile(new File(photo())));
        shared.add(Uri.fromFile(new File(photo())));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        Activity receiving = Robolectric.buildActivity(SignMainActivity.class, send).setup().get();
        Activity album = next(receiving);
        assertEquals(SignPrepareAlbumActivity.class, album.getClass());
        thumbnails(album, 2);
        assertEquals(3, desk.docs.size());
    }

    @Test
    public void noReceiverUsedUpPlanAndFailedUploadSendNothing() throws Exception {
        Activity prepare = pickFile(twoPagePdf());
        thumbnails(prepare, 2);
        prepare.<EditText>findViewById(R.id.etDocName).setText("借款合同");
        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        assertEquals("至少需要一位接收人", ShadowToast.getTextOfLatestToast());

        addReceiver(prepare, "lisi@example.cn", "李四");
        prepare.<CheckBox>findViewById(R.id.cb_sender_SignModel).setChecked(false);
        myPlan.used = myPlan.totalSignNum;
        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        payAndConfirm(prepare, R.id.rb_signer_pay);
        waitFor(prepare, () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的套餐已用完，是否立即充值？", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(!desk.docs.values().iterator().next().sent);

        standIn.server.store.stsTokens.clear();
        Activity failed = pickFile(twoPagePdf());
        waitFor(failed, () -> "保存文档失败,请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failed.isFinishing());
        assertEquals(1, desk.docs.size());
    }

    /** A photo of a page (an image file). */
    static String photo() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 400, 600);
        g.setColor(java.awt.Color.BLACK);
        g.drawString("Contract", 40, 60);
        g.dispose();
        File f = File.createTempFile("photo", ".png");
        javax.imageio.ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }

    @Test
    public void draftIsOpenedFromItsListToGoOn() throws Exception {
        Desk.Doc draft = sentDoc("草稿合同", me, lisi);
        draft.sent = false;
        Activity prepare = openRow(DocumentRootActivity.class, R.id.llDarft, 0);
        assertEquals(SignPrepareDraftActivity.class, prepare.getClass());
        thumbnails(prepare, 2);
        assertEquals("草稿合同", prepare.<EditText>findViewById(R.id.etDocName).getText().toString());
        assertTrue(AppStart.texts(prepare).contains("李四"));
    }

    @Test
    public void sentBackDocumentShowsUnderSentBackAndTheSenderClosesIt() throws Exception {
        Desk.Doc doc = sentDoc("借款合同", me, lisi);
        doc.sentBackBy = "" + lisi.id;
        doc.reason = "金额有误";
        Activity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        shadowOf(root).clearNextStartedActivities();
        root.findViewById(R.id.llSendBack).performClick();
        assertEquals(DocumentManTabActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        // The tab screen embeds its lists with LocalActivityManager, which Robolectric (sdk 35) cannot start:
        // its "被退回" page is started here as the tab screen starts it.
        Intent otherSentBack = new Intent(root, DocumentManActivity.class).putExtra("title", false)
                .putExtra("doc_type", DocumentStatus.OtherSendBack.getCode());
        Activity list = AppStart.launch(otherSentBack);
        rows(list, 1);
        ListView lv = list(list);
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Activity readonly = next(list);
        assertEquals(SignPrepareReadonlyActivity.class, readonly.getClass());
        assertEquals("重新签署", ((TextView) readonly.findViewById(R.id.btn_bottom_left)).getText().toString());
        readonly.findViewById(R.id.btn_bottom_right).performClick();
        waitFor(readonly, () -> "文件关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(doc.closed);
    }

    /** The sign tab's file button, the file manager's answer, and the prepare screen it opens. */
    Activity pickFile(String path) throws Exception {
        Activity main = Robolectric.buildActivity(SignMainActivity.class).setup().get();
        tap(main.findViewById(R.id.ivFile));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        return next(main);
    }

    /** Waits until the prepare screen shows n page thumbnails. */
    static void thumbnails(Activity prepare, int n) {
        android.widget.Adapter a = ((android.widget.AdapterView<?>) prepare.findViewById(R.id.lv_doc_imgs)).getAdapter();
        StandIn.idleUntil(() -> a.getCount() == n);
    }

    /** Adds a receiver through AddReceiverActivity (the account looked up on the stand-in shows its name). */
    static void addReceiver(Activity prepare, String contact, String name) throws Exception {
        prepare.findViewById(R.id.btAddSigner).performClick();
        Intent request = shadowOf(prepare).getNextStartedActivity();
        Activity add = AppStart.launch(request);
        add.<EditText>findViewById(R.id.etEmail).setText(contact);
        TextView shown = add.findViewById(R.id.etName);
        StandIn.idleUntil(() -> name.contentEquals(shown.getText()));
        tap(add.findViewById(R.id.tvTitleCheckButton));
        assertTrue(add.isFinishing());
        shadowOf(prepare).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /** Chooses who pays in the PayMethodDialog and confirms. */
    static void payAndConfirm(Activity screen, int radio) {
        waitFor(screen, () -> ShadowDialog.getLatestDialog() instanceof PayMethodDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.<RadioButton>findViewById(radio).setChecked(true);
        d.findViewById(R.id.btn_confrim).performClick();
    }

    // ---- helpers ----

    Accounts.Account account(String name, String realName, String token) throws Exception {
        Accounts.Account a = Accounts.addAccount(standIn.server.store, name, "abc12345");
        a.name = realName;
        a.signPasswordHash = cn.trinea.android.common.a.a_2.a(PASSWORD);
        a.status = "9";
        standIn.server.store.sessions.put(token, a.id);
        return a;
    }

    Billing.Order plan(Accounts.Account account) {
        return plan(standIn, account);
    }

    /** A paid trial package, as the billing system holds it once the account has bought it. */
    static Billing.Order plan(StandIn standIn, Accounts.Account account) {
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

    /** Logs in and loads the user, as the login screen does. */
    void logIn(String name) {
        logInCalls(name, "abc12345");
    }

    /** A person seal of the token's account, made by the template-seal call (as CreateTempPersonSignActivity makes it). */
    static void personSeal(String token) {
        AccountInfo info = new AccountInfo();
        info.setAccountId(token);
        SignApplication.getInstance().setUserInfo(info);
        ViewRecorder seals = new ViewRecorder();
        new StampPresenter(seals.view(DocumentPageView.class)).startRecording("", "hwxkborder", 1, "", "", 1);
        StandIn.idleUntil(() -> !seals.calls.isEmpty());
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

    /** Waits for the condition; on time-out tells what the screen shows (toasts, dialog, started screen). */
    static void waitFor(Activity screen, java.util.function.BooleanSupplier done) {
        try {
            StandIn.idleUntil(done);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder("timed out; toasts:");
            b.append(ShadowToast.getTextOfLatestToast());
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null) b.append("; dialog ").append(d.getClass().getName()).append(AppStart.texts(d.getOwnerActivity() != null ? d.getOwnerActivity() : screen));
            if (d instanceof android.app.AlertDialog) b.append(' ').append(shadowOf((android.app.AlertDialog) d).getMessage());
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null) b.append("; started ").append(next.getComponent());
            for (java.lang.reflect.Field f : cn.talreno.stub.server.Documents.class.getFields()) {
                try {
                    String path = (String) f.get(null);
                    if (running != null && running.server.answeredCalls(path) > 0) b.append("\n").append(path).append(' ').append(running.server.answeredCalls(path)).append(running.server.lastParams(path));
                } catch (Exception ignored) {
                }
            }
            throw new AssertionError(b.toString());
        }
    }

    /** The texts of a document list once it shows at least n rows. */
    static List<String> rows(Activity list, int n) {
        ListView lv = list(list);
        StandIn.idleUntil(() -> lv.getAdapter() instanceof android.widget.HeaderViewListAdapter && lv.getAdapter().getCount() >= n + 2
                && !(((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof cn.talreno.esign.ui.adapter.EmptyAdapter));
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

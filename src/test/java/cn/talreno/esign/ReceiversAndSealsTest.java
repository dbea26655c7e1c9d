/*
 * Receiver and seal jobs through the real screens against the backend stand-in: receivers
 * picked from the contacts and from the history (AddReceiverActivity), receivers reordered and removed
 * and the document sent to be signed in order (SignPrepareActivity), a signature drawn first when the
 * signer has no seal, and a seal granted by another account picked to sign with (DocumentShowActivity).
 * The accounts, plan and login come from DocumentScreensTest's set-up (one person seal already made).
 */
package cn.talreno.esign;

import static cn.talreno.esign.DocumentScreensTest.waitFor;
import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.StampPresenter;
import cn.talreno.esign.view.Activity.AddReceiverActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.HandSignActivity;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.esign.view.mvp.DocumentPageView;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Desk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiversAndSealsTest {
    private final DocumentScreensTest docs = new DocumentScreensTest();

    @Before
    public void setUp() throws Exception {
        docs.setUp();
    }

    @After
    public void tearDown() throws InterruptedException {
        docs.tearDown();
    }

    @Test
    public void receiversArePickedFromTheContactsAndFromTheHistory() throws Exception {
        docs.account("13900000003", "王五", "token-wangwu");
        Activity earlier = Robolectric.buildActivity(AddReceiverActivity.class).setup().get();
        typeReceiver(earlier, "lisi@example.cn", "李四");

        Activity prepare = docs.pickFile(DocumentScreensTest.twoPagePdf());
        DocumentScreensTest.thumbnails(prepare, 2);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Uri contact = prepare.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone("+86 139-0000-0003"));
        Intent request = addReceiverScreen(prepare);
        Activity add = open(request);
        add.findViewById(R.id.contacts).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        added(prepare, request, add, "13900000003", "王五");

        request = addReceiverScreen(prepare);
        add = open(request);
        ListView history = add.findViewById(R.id.listView2);
        StandIn.idleUntil(() -> history.getAdapter().getCount() == 2);
        int lisi = position(history, "lisi@example.cn");
        history.performItemClick(history.getAdapter().getView(lisi, null, history), lisi, lisi);
        added(prepare, request, add, "lisi@example.cn", "李四");
        assertEquals(List.of("王五", "李四"), signerNames(prepare));
    }

    @Test
    public void receiversReorderedAndOneRemovedSignInOrder() throws Exception {
        Accounts.Account wangwu = docs.account("13900000003", "王五", "token-wangwu");
        docs.account("zhaoliu@example.cn", "赵六", "token-zhaoliu");
        Activity prepare = docs.pickFile(DocumentScreensTest.twoPagePdf());
        DocumentScreensTest.thumbnails(prepare, 2);
        for (String[] r : new String[][] {{"lisi@example.cn", "李四"}, {"13900000003", "王五"}, {"zhaoliu@example.cn", "赵六"}}) {
            Intent request = addReceiverScreen(prepare);
            Activity add = open(request);
            typeReceiver(add, r[0], r[1]);
            shadowOf(prepare).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        ListView signers = prepare.findViewById(R.id.lvSigners);
        tap(laidOut(signers).getChildAt(2).findViewById(R.id.ivDeleteSigner));
        StandIn.idleUntil(() -> signers.getAdapter().getCount() == 2);
        drag(laidOut(signers), 1, 0);
        assertEquals(List.of("王五", "李四"), signerNames(prepare));

        type(prepare, R.id.etDocName, "借款合同");
        prepare.findViewById(R.id.rb_sequence).performClick();
        prepare.<CheckBox>findViewById(R.id.cb_sender_SignModel).setChecked(false);
        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        DocumentScreensTest.payAndConfirm(prepare, R.id.rb_each);
        waitFor(prepare, () -> "文档发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Desk.Doc doc = docs.desk.docs.values().iterator().next();
        assertEquals("13900000003", doc.receivers.get(0).contact);
        assertEquals("lisi@example.cn", doc.receivers.get(1).contact);
        assertEquals(2, doc.receivers.size());

        docs.logIn("lisi@example.cn");
        assertEquals(List.of("0", "1"), counts());
        docs.plan(wangwu);
        DocumentScreensTest.personSeal("token-wangwu");
        docs.logIn("13900000003");
        assertEquals(List.of("1", "0"), counts());
        Activity waiting = DocumentScreensTest.openRow(DocumentRootActivity.class, R.id.llSignWaitForMe, 0);
        DocumentScreensTest.thumbnails(waiting, 2);
        tap(waiting.findViewById(R.id.tvTitleCheckButton));
        signAtTheSeal(waiting, null);
        waitFor(waiting, () -> doc.receivers.get(0).signed);
        docs.logIn("lisi@example.cn");
        assertEquals(List.of("1", "0"), counts());
    }

    @Test
    public void senderWithNoSealDrawsASignatureFirstAndSignsWithIt() throws Exception {
        Accounts.Account wangwu = docs.account("13900000003", "王五", "token-wangwu");
        docs.plan(wangwu);
        docs.logIn("13900000003");
        Activity prepare = docs.pickFile(DocumentScreensTest.twoPagePdf());
        DocumentScreensTest.thumbnails(prepare, 2);
        type(prepare, R.id.etDocName, "借款合同");
        DocumentScreensTest.addReceiver(prepare, "lisi@example.cn", "李四");
        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        Intent handIntent = started(prepare);
        assertEquals("你还没有创建印章，请先创建印章再进行签章操作", ShadowToast.getTextOfLatestToast());
        Activity hand = open(handIntent);
        assertEquals(HandSignActivity.class, hand.getClass());
        hand.findViewById(R.id.ivred).performClick();
        stroke(hand.findViewById(R.id.signature_pad));
        tap(hand.findViewById(R.id.tvTitleCheckButton));
        shadowOf(prepare).receiveResult(handIntent, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());

        DocumentScreensTest.payAndConfirm(prepare, R.id.rb_each);
        signAtTheSeal(prepare, null);
        Desk.Doc doc = docs.desk.docs.values().iterator().next();
        waitFor(prepare, () -> doc.sent);
        assertTrue(doc.ownerSigned);
        Desk.SealRecord drawn = docs.desk.seals.values().stream()
                .filter(s -> s.owner.equals("" + wangwu.id)).findFirst().get();
        assertEquals(3, drawn.type);
        assertTrue(DocumentScreensTest.redInk(docs.desk.object(doc.pdfKey)) > 100);
    }

    @Test
    public void sealGrantedByAnOrganisationIsPickedAndSignsTheDocument() throws Exception {
        Accounts.Account company = docs.account("office@xinghe.cn", "星河科技有限公司", "token-company");
        company.type = "2";
        AccountInfo info = new AccountInfo();
        info.setAccountId("token-company");
        SignApplication.getInstance().setUserInfo(info);
        ViewRecorder made = new ViewRecorder();
        new StampPresenter(made.view(DocumentPageView.class)).startRecording("", "star", 1, "合同专用章", "", 2);
        StandIn.idleUntil(() -> !made.calls.isEmpty());
        Desk.SealRecord granted = docs.desk.seals.values().stream()
                .filter(s -> s.owner.equals("" + company.id) && s.type == 2).findFirst().get();
        granted.grantedTo.add("" + docs.me.id);
        docs.logIn("13800000001");

        Activity prepare = docs.pickFile(DocumentScreensTest.twoPagePdf());
        DocumentScreensTest.thumbnails(prepare, 2);
        type(prepare, R.id.etDocName, "采购合同");
        DocumentScreensTest.addReceiver(prepare, "lisi@example.cn", "李四");
        tap(prepare.findViewById(R.id.tvTitleCheckButton));
        DocumentScreensTest.payAndConfirm(prepare, R.id.rb_each);
        signAtTheSeal(prepare, 0);
        Desk.Doc doc = docs.desk.docs.values().iterator().next();
        waitFor(prepare, () -> doc.sent);
        assertTrue(doc.ownerSigned);
        byte[] pdf = docs.desk.object(doc.pdfKey);
        assertEquals(0, DocumentScreensTest.redInk(pdf));
        assertTrue(DocumentScreensTest.blueInk(pdf) > 100);
    }

    // ---- helpers ----

    /**
     * Follows the prepare screen into the page viewer, picks the n-th granted seal there (or keeps the
     * default one), and signs at the seal with the sign password.
     */
    private static void signAtTheSeal(Activity prepare, Integer granted) throws Exception {
        Intent showIntent = started(prepare);
        Activity show = open(showIntent);
        assertEquals(DocumentShowActivity.class, show.getClass());
        DocumentScreensTest.pagesShown(show);
        if (granted != null) {
            AdapterView<?> seals = show.findViewById(R.id.lv_granted_seals);
            StandIn.idleUntil(() -> seals.getAdapter().getCount() > granted);
            seals.performItemClick(seals.getAdapter().getView(granted, null, seals), granted, granted);
        }
        tap(show.findViewById(R.id.tvTitleCheckButton));
        shadowOf(prepare).receiveResult(showIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        DocumentScreensTest.signWithPassword(prepare, DocumentScreensTest.PASSWORD);
    }

    /** The documents tab's counts (waiting for me, waiting for others) once one shows; "0" where none shows. */
    private static List<String> counts() {
        Activity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        TextView forMe = root.findViewById(R.id.tvDocForMeCount), forTa = root.findViewById(R.id.tvDocForTaCount);
        StandIn.idleUntil(() -> forMe.getVisibility() == View.VISIBLE || forTa.getVisibility() == View.VISIBLE);
        List<String> out = new ArrayList<>();
        for (TextView t : new TextView[] {forMe, forTa}) out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "0");
        return out;
    }

    private static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /** A long press on a row's name and a move onto another row, as a finger drags it. */
    private static void drag(ListView list, int from, int to) {
        View row = list.getChildAt(from), target = list.getChildAt(to);
        float x = 100, y = row.getTop() + row.getHeight() / 2f, ty = target.getTop() + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE, x, (y + ty) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, now + 20, MotionEvent.ACTION_MOVE, x, ty, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, now + 40, MotionEvent.ACTION_UP, x, ty, 0));
    }

    /** Opens AddReceiverActivity from the prepare screen's add button (or its icon once it has receivers). */
    private static Intent addReceiverScreen(Activity prepare) {
        View button = prepare.findViewById(R.id.btAddSigner);
        return clickIn(prepare, button.getVisibility() == View.VISIBLE ? button : prepare.findViewById(R.id.iv_AddSigner));
    }

    /** Types the account, waits for the looked-up name and presses 添加. */
    private static void typeReceiver(Activity add, String contact, String name) {
        type(add, R.id.etEmail, contact);
        TextView shown = add.findViewById(R.id.etName);
        StandIn.idleUntil(() -> name.contentEquals(shown.getText()));
        tap(add.findViewById(R.id.tvTitleCheckButton));
        assertTrue(add.isFinishing());
        StandIn.idleAWhile();
    }

    /** Waits until the receiver screen shows the account and its name, presses 添加 and hands the result back. */
    private static void added(Activity prepare, Intent request, Activity add, String contact, String name) {
        TextView shown = add.findViewById(R.id.etName);
        StandIn.idleUntil(() -> name.contentEquals(shown.getText()));
        assertEquals(contact, text(add, R.id.etEmail));
        tap(add.findViewById(R.id.tvTitleCheckButton));
        assertTrue(add.isFinishing());
        shadowOf(prepare).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        StandIn.idleAWhile();
    }

    /** The names the prepare screen's receiver list shows, in order. */
    private static List<String> signerNames(Activity prepare) {
        ListView list = prepare.findViewById(R.id.lvSigners);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tvRealName)).getText().toString());
        }
        return out;
    }

    private static ContentValues phone(String number) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        return v;
    }

    /**
     * The phone's address book as AddReceiverActivity reads it: a contact (Contacts._ID) by its URI, and its
     * numbers (Phone.NUMBER) by "contact_id = N". Inserting a number makes a contact with it.
     */
    public static class Contacts extends ContentProvider {
        private final List<String> numbers = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            numbers.add(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, numbers.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID});
                c.addRow(new Object[] {ContentUris.parseId(uri)});
                return c;
            }
            int id = Integer.parseInt(selection.replaceAll(".*=", "").trim());
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[] {id, numbers.get(id - 1)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

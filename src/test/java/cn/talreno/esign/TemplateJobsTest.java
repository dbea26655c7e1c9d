package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.talreno.esign.settings.CertCache;
import cn.talreno.esign.view.Activity.CreateTempPersonSignActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.DocumentShowMoreActivity;
import cn.talreno.esign.view.Activity.TemplateHandSignActivity;
import cn.talreno.esign.view.Activity.IdCardCameraActivity;
import cn.talreno.esign.view.Activity.SignMainActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.esign.view.Activity.Template.ContractPreviewActivity;
import cn.talreno.esign.view.Activity.Template.Standard2ContractActivity;
import cn.talreno.esign.view.Activity.Template.TempAccountActivity;
import cn.talreno.esign.view.Activity.Template.TempAttach1Activity;
import cn.talreno.esign.view.Activity.Template.TempAuthActivity;
import cn.talreno.esign.view.Activity.Template.TempCheckCodeActivity;
import cn.talreno.esign.view.Activity.Template.TempContractActivity;
import cn.talreno.esign.view.Activity.Template.TempFileActivity;
import cn.talreno.esign.view.Activity.Template.TempEditActivity;
import cn.talreno.stub.server.Contracts;
import cn.talreno.stub.server.StandInServer;
import cn.talreno.stub.server.Templates;
import cn.talreno.stub.server.Verification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The template jobs through the template screens, logged in through LoginActivity, against the stand-in:
 * a standard contract from the sign tab (preview, sections, draft); a template contract filled, each
 * signer checked by SMS and by the face check, signed by hand by each signer and stamped by the agent;
 * a signature abandoned.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the liveness check turns camera frames into pictures
public class TemplateJobsTest extends StandInAccount {
    private static final String AGENT = MOBILE;
    private static final String LESSOR = "13900000001";
    private static final String LESSEE = "13900000002";

    private int labour;

    @Rule
    public final FaceDevice device = new FaceDevice();

    @Before
    public void templates() throws Exception {
        Templates.addRent(standIn.server);
        labour = Templates.addLabour(standIn.server);
        loggedIn(AGENT, PASSWORD);
    }

    @Test
    public void aStandardContractFromTheSignTabBecomesADraft() throws Exception {
        Activity main = Robolectric.buildActivity(SignMainActivity.class).setup().get();
        StandIn.idleUntil(() -> CertCache.getInstance().getCert() != null);
        Activity preview = open(main, R.id.ivWorkContract);
        assertEquals(ContractPreviewActivity.class, preview.getClass());
        assertEquals("劳动合同预览", text(preview, R.id.tvTitleText));
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> pager.getAdapter().getCount() == 1);

        Activity attach = open(preview, R.id.tvTitleCheckButton);
        assertEquals(TempAttach1Activity.class, attach.getClass());
        ExpandableListView sections = (ExpandableListView) attach.findViewById(R.id.listView);
        View job = group(sections, "工作内容");
        assertFalse(texts(job).contains("添加"));   // only a table without preset rows offers it
        Intent editIntent = clickIn(attach, job.findViewById(R.id.rl_content));
        Activity edit = open(editIntent);
        assertEquals(Standard2ContractActivity.class, edit.getClass());
        fill(edit, "岗位", "工程师");
        fill(edit, "月工资", "9000");
        edit.findViewById(R.id.tvTitleCheckButton).performClick();
        shadowOf(attach).receiveResult(editIntent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());

        // a row of the benefits table; its first column is required
        Intent rowIntent = clickIn(attach, child(sections, "福利待遇", 0).findViewById(R.id.rl_content));
        Activity row = open(rowIntent);
        assertEquals(TempEditActivity.class, row.getClass());
        assertEquals(View.GONE, row.findViewById(R.id.ll_btn).getVisibility());   // only the add screen saves by buttons
        fill(row, "项目", "");
        row.findViewById(R.id.tvTitleCheckButton).performClick();
        assertEquals("项目必填", ShadowToast.getTextOfLatestToast());
        assertFalse(row.isFinishing());
        fill(row, "项目", "餐补");
        fill(row, "金额", "300");
        row.findViewById(R.id.tvTitleCheckButton).performClick();
        assertTrue(row.isFinishing());
        shadowOf(attach).receiveResult(rowIntent, shadowOf(row).getResultCode(), shadowOf(row).getResultIntent());
        assertEquals("餐补", texts(child(sections, "福利待遇", 0)).get(0));

        Activity draft = open(attach, R.id.tvTitleCheckButton);
        assertEquals(SignPrepareDraftActivity.class, draft.getClass());
        answered(attach);
        Contracts.Contract held = Contracts.of(standIn.server).contracts.values().iterator().next();
        assertEquals(1, held.status);
        try (PDDocument pdf = Loader.loadPDF(standIn.server.store.objects.get(held.currentKey()))) {
            assertEquals("9000", pdf.getDocumentInformation().getCustomMetadataValue("job.salary"));
            assertEquals("餐补", pdf.getDocumentInformation().getCustomMetadataValue("benefits.0.item"));
            assertEquals("工程师", pdf.getDocumentInformation().getCustomMetadataValue("job.position"));
        }
        // listed under the documents tab's drafts
        Activity drafts = open(Robolectric.buildActivity(DocumentRootActivity.class).setup().get(), R.id.llDarft);
        assertTrue(DocumentScreensTest.rows(drafts, 1).contains(held.name));
    }

    @Test
    public void aTemplateContractIsFilledAndItsSignerCheckedBySms() throws Exception {
        Activity contract = rentContract();
        fillRent(contract, "");
        // the monthly rent is required
        tap(contract.findViewById(R.id.tvTitleCheckButton));
        assertEquals("请将合同信息补全", ShadowToast.getTextOfLatestToast());
        fill(contract, "月租金", "750");
        Activity signers = open(contract, R.id.tvTitleCheckButton);
        assertEquals(TempAccountActivity.class, signers.getClass());
        assertTrue(AppStart.texts(signers).contains("出租方"));

        // the lessor's mobile is checked by SMS; a wrong code is refused
        EditText lessorName = all(signers.getWindow().getDecorView(), EditText.class).get(0);
        Activity check = open(clickIn(signers, lessorName));
        assertFalse(signers.isFinishing());   // it waits for the check's result
        assertEquals(TempCheckCodeActivity.class, check.getClass());
        assertEquals("出租方实名认证", text(check, R.id.tvTitleText));
        keys(check, R.id.et_mobile, LESSOR);
        tap(check.findViewById(R.id.btSendVerificationCode));
        StandIn.idleUntil(() -> standIn.server.store.codes.get(LESSOR) != null);
        String code = standIn.server.store.codes.get(LESSOR);
        ((TextView) check.findViewById(R.id.etVerificationCode)).setText(code.equals("000000") ? "111111" : "000000");
        tap(check.findViewById(R.id.tvTitleCheckButton));
        StandIn.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        ((TextView) check.findViewById(R.id.etVerificationCode)).setText(code);
        Activity auth = open(check, R.id.tvTitleCheckButton);
        assertEquals(TempAuthActivity.class, auth.getClass());
        assertTrue(standIn.server.store.verified.containsKey(LESSOR));
        // the face check goes into the verification flow, which comes back to the signers
        Intent camera = clickIn(auth, R.id.btn_start);
        assertEquals(IdCardCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("template", camera.getStringExtra("entrance"));
    }

    @Test
    @Config(shadows = {FaceDevice.CardCamera.class, FaceDevice.YuvJpegEncoder.class})
    public void aTemplateContractIsSignedOnThisDeviceByEachSignerAndStampedByTheAgent() throws Exception {
        // the agent's own seal, made in the seal screen
        Activity seal = Robolectric.buildActivity(CreateTempPersonSignActivity.class).setup().get();
        tap(seal.findViewById(R.id.tvTitleCheckButton));
        StandIn.idleUntil(() -> "创建印章成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity signers = verifiedSigners();
        assertEquals(2, verified(signers));

        Activity show = open(signers, R.id.tvTitleCheckButton);
        assertEquals(DocumentShowMoreActivity.class, show.getClass());
        Contracts.Contract held = Contracts.of(standIn.server).contracts.values().iterator().next();
        StandIn.idleUntil(() -> DocumentScreensTest.pageImage(show).getDrawable() != null);
        signByHand(show, "当前由张三签署");
        StandIn.idleUntil(() -> held.stamps.size() == 1);
        signByHand(show, "当前由李四签署");
        StandIn.idleUntil(() -> held.stamps.size() == 2);
        confirm("当前由经纪人签署");
        float[] placed = DocumentScreensTest.dragSeal(show, 0.3f, 0.6f);
        Rect sealShown = onScreen(show.findViewById(R.id.sealImageView));
        tap(show.findViewById(R.id.btn_sign));
        StandIn.idleUntil(() -> held.stamps.size() == 3);
        answered(show);
        ViewGroup page = (ViewGroup) DocumentScreensTest.pageImage(show).getParent();
        assertEquals(sealShown, onScreen(page.getChildAt(page.getChildCount() - 1)));   // the stamp's mark covers the seal
        StandIn.idleUntil(() -> show.findViewById(R.id.tvTitleCheckButton).getVisibility() == View.VISIBLE);
        assertEquals("完成", text(show, R.id.tvTitleCheckButton));
        Intent done = clickIn(show, R.id.tvTitleCheckButton);
        assertEquals(DocumentRootActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("合同签署完成", ShadowToast.getTextOfLatestToast());

        assertEquals(2, held.status);
        assertEquals(2, held.handSignatures());
        StandInServer.Store store = standIn.server.store;
        assertEquals(store.findAccount(LESSOR).uid + "," + store.findAccount(LESSEE).uid + "," + store.findAccount(AGENT).uid,
                held.preservedSigners);
        try (PDDocument pdf = Loader.loadPDF(standIn.server.store.objects.get(held.currentKey()))) {
            assertEquals("张三", pdf.getDocumentInformation().getCustomMetadataValue("lessor.name"));
            assertEquals("李四", pdf.getDocumentInformation().getCustomMetadataValue("lessee.name"));
            assertEquals("750", pdf.getDocumentInformation().getCustomMetadataValue("lease.price"));
            List<Object> images = new ArrayList<>();
            pdf.getPage(0).getResources().getXObjectNames().forEach(images::add);
            assertEquals(3, images.size());
        }
        DocumentScreensTest.assertLandsAt(placed, standIn.server.store.objects.get(held.currentKey()));
    }

    @Test
    @Config(shadows = {FaceDevice.CardCamera.class, FaceDevice.YuvJpegEncoder.class})
    public void abandoningTheSignatureGoesBackToTheTemplateListAndLeavesTheContractUnsigned() throws Exception {
        Activity signers = verifiedSigners();
        Activity show = open(signers, R.id.tvTitleCheckButton);
        confirm("当前由张三签署");
        Activity hand = open(shadowOf(show).getNextStartedActivity());
        assertEquals(TemplateHandSignActivity.class, hand.getClass());
        stroke(hand.findViewById(R.id.signature_pad));

        hand.findViewById(R.id.ivHistoryHref).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定放弃签署吗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleAWhile();
        Intent back = shadowOf(hand).getNextStartedActivity();
        assertEquals(TempFileActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ListView templates = list(open(back));
        StandIn.idleUntil(() -> rows(templates).contains("租房合同"));
        Contracts.Contract held = Contracts.of(standIn.server).contracts.values().iterator().next();
        assertEquals(1, held.status);
        assertTrue(held.stamps.isEmpty());
        assertEquals(null, held.preservedSigners);
    }

    // ---- helpers ----

    /** The sign tab's template button, the list (paged, both standard templates), the rent contract. */
    private static Activity rentContract() throws Exception {
        Activity main = Robolectric.buildActivity(SignMainActivity.class).setup().get();
        Activity files = open(main, R.id.ivTemplate);
        assertEquals(TempFileActivity.class, files.getClass());
        ListView list = list(files);
        StandIn.idleUntil(() -> rows(list).contains("劳动合同"));
        assertEquals(2, rows(list).size());
        Activity contract = open(clickRow(list, "租房合同"));
        assertEquals(TempContractActivity.class, contract.getClass());
        return contract;
    }

    /** The start date first, with no field focused yet. */
    private static void fillRent(Activity contract, String price) throws Exception {
        pickDate(contract, "起租日期");
        pickDate(contract, "到期日期");
        fill(contract, "房屋地址", "杭州市西湖区某路1号");
        fill(contract, "建筑面积", "90");
        fill(contract, "使用面积", "80");
        fill(contract, "配套设施", "冰箱洗衣机空调");
        fill(contract, "月租金", price);
        fill(contract, "违约金", "300");
        fill(contract, "设施", "冰箱");
        fill(contract, "数量", "1");
    }

    /** The rent contract filled in and both its signers checked (verifySigner): the signers' screen. */
    private Activity verifiedSigners() throws Exception {
        Activity contract = rentContract();
        fillRent(contract, "750");
        Activity signers = open(contract, R.id.tvTitleCheckButton);
        signers = verifySigner(signers, "lessor", LESSOR, "张三", "110101199003071233");
        return verifySigner(signers, "lessee", LESSEE, "李四", "110101199501011233");
    }

    /**
     * The signer's "未认证" row: the SMS check of the mobile, the face check (the ID card shot and read,
     * the name and number confirmed, the liveness check, the comparison), back to the signers with the
     * signer's name, number and mobile filled in.
     */
    private Activity verifySigner(Activity signers, String key, String mobile, String name, String idNo) throws Exception {
        TextView row = null;
        for (TextView v : all(signers.getWindow().getDecorView(), TextView.class)) {
            if (key.equals(v.getTag()) && "未认证".equals(v.getText().toString())) row = v;
        }
        drain(signers);
        tap(row);
        ShadowActivity.IntentForResult request = shadowOf(signers).getNextStartedActivityForResult();
        Intent checkIntent = request.intent;
        assertFalse(signers.isFinishing());   // it waits for the check's result
        ActivityController<TempCheckCodeActivity> checkScreen =
                Robolectric.buildActivity(TempCheckCodeActivity.class, checkIntent).setup();
        Activity check = checkScreen.get();
        keys(check, R.id.et_mobile, mobile);
        tap(check.findViewById(R.id.btSendVerificationCode));
        StandIn.idleUntil(() -> standIn.server.store.codes.get(mobile) != null);
        ((TextView) check.findViewById(R.id.etVerificationCode)).setText(standIn.server.store.codes.get(mobile));
        Activity auth = open(check, R.id.tvTitleCheckButton);
        assertEquals(TempAuthActivity.class, auth.getClass());

        Activity camera = open(auth, R.id.btn_start);
        assertEquals(IdCardCameraActivity.class, camera.getClass());
        Activity compare = FaceDevice.faceCheck(camera, Verification.of(standIn.server), name, idNo, null);
        Intent[] back = new Intent[1];
        StandIn.idleUntil(() -> (back[0] = shadowOf(compare).getNextStartedActivity()) != null);
        assertEquals(TempCheckCodeActivity.class.getName(), back[0].getComponent().getClassName());

        checkScreen.newIntent(back[0]);
        assertTrue(check.isFinishing());
        // (Robolectric's receiveResult would match the intent WaitFaceAllCompareActivity reused, not this request)
        ReflectionHelpers.callInstanceMethod(signers, "onActivityResult", ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, shadowOf(check).getResultCode()), ClassParameter.from(Intent.class, shadowOf(check).getResultIntent()));
        assertEquals(Arrays.asList(name, idNo, mobile), signerValues(signers, key));
        return signers;
    }

    /** The signers whose row shows "已认证". */
    private static int verified(Activity signers) {
        int n = 0;
        for (String t : AppStart.texts(signers)) if ("已认证".equals(t)) n++;
        return n;
    }

    /** The name, number and mobile shown for the signer. */
    private static List<String> signerValues(Activity signers, String key) {
        List<String> out = new ArrayList<>();
        for (EditText e : all(signers.getWindow().getDecorView(), EditText.class)) {
            if (key.equals(e.getTag())) out.add(e.getText().toString());
        }
        return out;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Presses 签署 in the dialog that names who signs now. */
    private static void confirm(String who) {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && who.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleAWhile();
    }

    /** The signer named signs by hand (TemplateHandSignActivity), then places the signature on the page. */
    private void signByHand(Activity show, String who) throws Exception {
        answered(show);
        int seals = Contracts.of(standIn.server).seals.size();
        confirm(who);
        Intent handIntent = shadowOf(show).getNextStartedActivity();
        Activity hand = open(handIntent);
        assertEquals(TemplateHandSignActivity.class, hand.getClass());
        stroke(hand.findViewById(R.id.signature_pad));
        tap(hand.findViewById(R.id.tvTitleCheckButton));
        assertTrue(hand.isFinishing());
        shadowOf(show).receiveResult(handIntent, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        StandIn.idleUntil(() -> Contracts.of(standIn.server).seals.size() == seals + 1);   // made into a seal
        StandIn.idleAWhile();
        tap(show.findViewById(R.id.btn_sign));
    }

    /** Opens the date row's picker and takes the date it offers (today). */
    private static void pickDate(Activity activity, String label) throws Exception {
        for (TextView row : all(activity.getWindow().getDecorView(), TextView.class)) {
            View parent = (View) row.getParent();
            if (parent instanceof ViewGroup && ((ViewGroup) parent).getChildAt(0) instanceof TextView
                    && label.equals(((TextView) ((ViewGroup) parent).getChildAt(0)).getText().toString())
                    && row != ((ViewGroup) parent).getChildAt(0)) {
                if (!row.hasOnClickListeners()) continue;
                tap(row);
                for (Button b : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class)) {
                    if ("确定".equals(b.getText().toString())) b.performClick();
                }
                return;
            }
        }
        throw new AssertionError("no date row " + label + " in " + AppStart.texts(activity));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    /** Types into the edit row whose label (the row's first view) is the text. */
    private static void fill(Activity activity, String label, String value) {
        for (EditText edit : all(activity.getWindow().getDecorView(), EditText.class)) {
            View tip = ((ViewGroup) edit.getParent()).getChildAt(0);
            if (tip instanceof TextView && label.equals(((TextView) tip).getText().toString())) {
                edit.requestFocus();
                shadowOf(activity).setCurrentFocus(edit);   // Robolectric keeps the window focus apart
                edit.setText(value);
                return;
            }
        }
        throw new AssertionError("no field " + label + " in " + AppStart.texts(activity));
    }

    private static View group(ExpandableListView list, String withText) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View v = list.getExpandableListAdapter().getGroupView(i, true, null, list);
            if (texts(v).contains(withText)) return v;
        }
        throw new AssertionError("no section " + withText);
    }

    private static View child(ExpandableListView list, String section, int row) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View v = list.getExpandableListAdapter().getGroupView(i, true, null, list);
            if (texts(v).contains(section)) return list.getExpandableListAdapter().getChildView(i, row, false, null, list);
        }
        throw new AssertionError("no section " + section);
    }
}

package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.view.Activity.Auth.AuthForeignStep3Activity;
import cn.talreno.esign.view.Activity.Auth.AuthTaiWanOrForeignStep1Activity;
import cn.talreno.esign.view.Activity.Auth.AuthTaiWanStep3Activity;
import java.lang.reflect.Proxy;
import cn.talreno.esign.view.Activity.Auth.AuthBankActivity;
import cn.talreno.esign.view.dialog.CertificationDialog;
import cn.talreno.esign.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.esign.view.Activity.Auth.AuthModeActivity;
import cn.talreno.esign.view.Activity.UploadIdPicActivity;
import org.robolectric.shadows.ShadowToast;

import cn.talreno.esign.view.Activity.Auth.AuthGangAoStep1Activity;
import cn.talreno.esign.view.Activity.Auth.AuthGangAoStep3Activity;
import cn.talreno.esign.view.Activity.Auth.AuthStep2Activity;
import cn.talreno.esign.view.Activity.Auth.AuthStep4Activity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.stub.server.Verification;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Real-name verification through the screens, logged in, against the stand-in: from the Mine tab's
 * real-name button through the region choice and the papers of each region to the verified status.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameScreensTest extends StandInAccount {
    private Verification verification;

    @Before
    public void logIn() {
        verification = Verification.of(standIn.server);
        logInCalls(MOBILE, PASSWORD);
    }

    @Test
    public void hongKongFromTheMineTabThroughPapersAndRemittanceToVerified() throws Exception {
        Activity region = regionFromMine("未实名认证");
        region.findViewById(R.id.rlHongKong).performClick();
        Activity step1 = nextOf(region, AuthGangAoStep1Activity.class);
        StandIn.idleAWhile(); // the screen's own load of the account lands before the user types
        type(step1, R.id.etName, "陈大文");
        type(step1, R.id.etIdNo, "H12345678");
        type(step1, R.id.etBank, "中国银行");
        type(step1, R.id.etSubBank, "香港分行");
        type(step1, R.id.etBankCardNo, "6217000011112222");
        tap(step1.findViewById(R.id.tvTitleCheckButton));

        Activity step2 = nextOf(step1, AuthStep2Activity.class);
        signPasswordAndQuestions(step2, "香港", "维多利亚");
        tap(step2.findViewById(R.id.tvTitleCheckButton));

        Activity step3 = nextOf(step2, AuthGangAoStep3Activity.class);
        pickFromGallery(step3, photo("permit"));
        tap(step3.findViewById(R.id.tvTitleCheckButton));
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.btIKnow).performClick();
        assertEquals(MineActivity.class.getName(), started(step3).getComponent().getClassName());
        assertEquals("5", account.status);

        // the remittance: the Mine tab's "验证打款", the right amount
        Activity mine = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        StandIn.idleUntil(() -> "验证打款".equals(((TextView) mine.findViewById(R.id.btRealNameAuth)).getText().toString()));
        mine.findViewById(R.id.btRealNameAuth).performClick();
        Activity step4 = nextOf(mine, AuthStep4Activity.class);
        keys(step4, R.id.etPrice, ".");
        tap(step4.findViewById(R.id.tvTitleCheckButton));
        assertEquals("请输入打款金额", ShadowToast.getTextOfLatestToast());
        type(step4, R.id.etPrice, String.valueOf(verification.record(account).remittance));
        tap(step4.findViewById(R.id.tvTitleCheckButton));
        StandIn.idleUntil(() -> "9".equals(account.status));
        Activity verified = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        StandIn.idleUntil(() -> "已实名认证".equals(((TextView) verified.findViewById(R.id.btRealNameAuth)).getText().toString()));
    }

    @Test
    public void taiwanPapersThroughTheScreensAwaitTheRemittance() throws Exception {
        papersAbroad(R.id.rlTaiWang, "林小明", "12345678", AuthTaiWanStep3Activity.class, 3);
    }

    @Test
    public void foreignPapersThroughTheScreensAwaitTheRemittance() throws Exception {
        papersAbroad(R.id.rlForeign, "SMITH JOHN", "E12345678", AuthForeignStep3Activity.class, 4);
    }

    @Test
    public void idPhotosAreSubmittedForReview() throws Exception {
        Activity mode = AppStart.launch(new Intent(SignApplication.getInstance(), AuthModeActivity.class));
        mode.findViewById(R.id.rlIdCard).performClick();
        Activity step1 = nextOf(mode, AuthIdCardStep1Activity.class);
        type(step1, R.id.etName, "张三");
        type(step1, R.id.etIdNo, "110101199003071233");
        signPasswordAndQuestions(step1, "北京", "实验小学");
        tap(step1.findViewById(R.id.tvTitleCheckButton));

        Activity upload = nextOf(step1, UploadIdPicActivity.class);
        pickFromGallery(upload, R.id.ivMakePic, photo("head"));
        pickFromGallery(upload, R.id.ivMakeFrontPic, photo("front"));
        pickFromGallery(upload, R.id.ivMakeOppositePic, photo("back"));
        tap(upload.findViewById(R.id.tvTitleCheckButton));
        StandIn.idleUntil(() -> "提交成功,请耐心等待审核结果.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MineActivity.class.getName(), started(upload).getComponent().getClassName());
        assertEquals("2", account.status);
        AccountInfo shown = SignApplication.getInstance().getUserInfo();
        for (String key : new String[] {shown.getPhoto(), shown.getIdPhotoPro(), shown.getIdPhotoCon()}) {
            assertTrue(key, standIn.server.store.objects.containsKey(key));
        }
        Activity mine = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        StandIn.idleUntil(() -> "实名认证待审核".equals(((TextView) mine.findViewById(R.id.btRealNameAuth)).getText().toString()));

        // rejected by the reviewer: the Mine tab shows the reason and offers the mode screen again
        verification.review(account, false, "证件照片不清晰");
        Activity rejected = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        TextView button = rejected.findViewById(R.id.btRealNameAuth);
        StandIn.idleUntil(() -> "实名认证驳回".equals(button.getText().toString()));
        button.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("证件照片不清晰", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleAWhile();
        assertEquals(AuthModeActivity.class.getName(), started(rejected).getComponent().getClassName());
    }

    @Test
    public void bankCardUnpaidCountsFailuresUntilTheBankChoiceGoes() throws Exception {
        Activity mode = AppStart.launch(new Intent(SignApplication.getInstance(), AuthModeActivity.class));
        mode.findViewById(R.id.rlBank).performClick();
        Activity bank = nextOf(mode, AuthBankActivity.class);
        StandIn.idleAWhile(); // the screen fills in what the account already holds
        type(bank, R.id.etName, "张三");
        type(bank, R.id.etIdNo, "110101199003071233");
        type(bank, R.id.etBankCardNo, "6222020200112233445");
        signPasswordAndQuestions(bank, "北京", "实验小学");
        // the pay stand-in answers unpaid: each attempt fails; the third of the day offers the other ways
        for (int n = 1; n <= 3; n++) {
            tap(bank.findViewById(R.id.tvTitleCheckButton));
            final int calls = n;
            StandIn.idleUntil(() -> standIn.server.answeredCalls(Verification.PAY_TYPE_PATH) == calls);
            StandIn.idleAWhile();
            if (n < 3) assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof CertificationDialog));
        }
        CertificationDialog choice = (CertificationDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals(View.GONE, choice.bankOption.getVisibility());
        assertEquals(View.VISIBLE, choice.faceOption.getVisibility());
        assertEquals("1", account.status);
        assertEquals("6222020200112233445", SignApplication.getInstance().getUserInfo().getBankNum());
        assertTrue(started(bank) == null);
    }

    /** Region, AuthTaiWanOrForeignStep1Activity, AuthStep2Activity, the region's two photos, AuthHintDialog. */
    private void papersAbroad(int regionRow, String name, String idNo, Class<? extends Activity> step3Class, int area) throws Exception {
        Activity region = regionFromMine("未实名认证");
        region.findViewById(regionRow).performClick();
        Activity step1 = nextOf(region, AuthTaiWanOrForeignStep1Activity.class);
        StandIn.idleAWhile(); // the screen's own load of the account lands before the user types
        type(step1, R.id.etName, name);
        type(step1, R.id.etIdNo, idNo);
        type(step1, R.id.etBank, "台湾银行");
        type(step1, R.id.etSubBank, "台北分行");
        type(step1, R.id.etBankCardNo, "6217000033334444");
        tap(step1.findViewById(R.id.tvTitleCheckButton));

        Activity step2 = nextOf(step1, AuthStep2Activity.class);
        signPasswordAndQuestions(step2, "台北", "中山小学");
        tap(step2.findViewById(R.id.tvTitleCheckButton));

        Activity step3 = nextOf(step2, step3Class);
        pickFromGallery(step3, R.id.ivMakePic1, photo("papers"));
        pickFromGallery(step3, R.id.ivMakePic2, photo("entry"));
        tap(step3.findViewById(R.id.tvTitleCheckButton));
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", account.status);
        AccountInfo shown = SignApplication.getInstance().getUserInfo();
        assertEquals(area, shown.getQuota());
        assertEquals(name, shown.getName());
        assertTrue(standIn.server.store.objects.containsKey(shown.getIdPhotoPro()));
        assertTrue(standIn.server.store.objects.containsKey(shown.getIdPhotoCon()));
    }

    // ---- helpers

    /** The next screen started, past the first-visit guides (Guide.*) the Mine tab opens. */
    private static Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent().getClassName().contains(".Guide."));
        return intent;
    }

    /** The picture's context menu, "从相册选择", and the gallery's answer. */
    private static void pickFromGallery(Activity screen, int viewId, File picture) {
        View view = screen.findViewById(viewId);
        MenuItem[] gallery = new MenuItem[1];
        screen.onCreateContextMenu((ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(),
                new Class<?>[] {ContextMenu.class}, (p, m, a) -> {
                    if (!m.getName().equals("add") || a == null || a.length != 4) return null;
                    MenuItem item = new RoboMenuItem((Integer) a[1]).setTitle((CharSequence) a[3]);
                    if ("从相册选择".equals(a[3].toString())) gallery[0] = item;
                    return item;
                }), view, null);
        pick(screen, gallery[0], picture);
    }

    private static void pickFromGallery(Activity screen, File picture) {
        pick(screen, new RoboMenuItem(1), picture);
    }

    private static void pick(Activity screen, MenuItem item, File picture) {
        screen.onContextItemSelected(item);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static File photo(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        f.deleteOnExit();
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, (int) (System.nanoTime() & 0xffffff));
        ImageIO.write(image, "jpg", f);
        return f;
    }
}

package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;
import cn.talreno.esign.view.Activity.IdCardCameraActivity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.esign.view.Activity.SignPwdAndQuestionActivity;
import cn.talreno.esign.view.dialog.CertificationDialog;
import cn.talreno.stub.server.Verification;
import cn.trinea.android.common.a.a_2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mainland face verification through the screens, logged in, against the stand-in: the ID card
 * shot and read, the JunYu liveness screen fed by the (front) camera's preview frames, the comparison,
 * the sign password and questions, the Mine tab's status; and the failed comparisons of a day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FaceDevice.CardCamera.class, FaceDevice.YuvJpegEncoder.class})
public class FaceScreensTest extends StandInAccount {
    private static final String NAME = "张三";
    private static final String ID_NO = "110101199003071233";

    private Verification verification;

    @Rule
    public final FaceDevice device = new FaceDevice();

    @Before
    public void logIn() {
        verification = Verification.of(standIn.server);
        logInCalls(MOBILE, PASSWORD);
    }

    @Test
    public void mainlandFaceFlowFromTheMineTabThroughLivenessAndComparisonToVerified() throws Exception {
        Activity wait = faceRound(faceStep1FromMine(), null);
        Activity security = nextOf(wait, SignPwdAndQuestionActivity.class);
        assertEquals("9", account.status);
        assertEquals(NAME, text(security, R.id.etName));
        assertEquals(ID_NO, text(security, R.id.etIdNo));
        signPasswordAndQuestions(security, "北京", "实验小学");
        tap(security.findViewById(R.id.tvTitleCheckButton));
        nextOf(security, MineActivity.class);
        assertEquals(a_2.a("Qw135790"), account.signPasswordHash);

        Activity mine = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        StandIn.idleUntil(() -> "已实名认证".equals(text(mine, R.id.btRealNameAuth)));
        assertEquals("我的出生地", SignApplication.getInstance().getUserInfo().getPwdRequest());
    }

    @Test
    public void failedComparisonsOfferARetryUntilTheThirdOfTheDayDropsTheFaceChoice() throws Exception {
        // a face the stand-in's comparison refuses for this card
        verification.faceMismatch(ID_NO);
        Activity wait = faceRound(faceStep1FromMine(), null);
        Activity step1 = retry(wait, "人脸比对未通过，实名认证失败");

        // a name that is not the card's
        wait = faceRound(step1, "李四");
        step1 = retry(wait, "身份信息与身份证照片不符，实名认证失败");

        wait = faceRound(step1, null);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog);
        CertificationDialog choice = (CertificationDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals(View.GONE, choice.faceOption.getVisibility());
        assertEquals(View.VISIBLE, choice.bankOption.getVisibility());
        assertEquals(3, standIn.server.answeredCalls(Verification.JUNYU_COMPARE_PATH));
        assertEquals("1", account.status);
    }

    // ---- the screens of one attempt

    /** The Mine tab's real-name button, the region screen's mainland row: FaceStep1Activity. */
    private Activity faceStep1FromMine() throws Exception {
        Activity region = regionFromMine("未实名认证");
        region.findViewById(R.id.rlChinese).performClick();
        return nextOf(region, FaceStep1Activity.class);
    }

    /** FaceStep1Activity to WaitFaceAllCompareActivity (FaceDevice.faceCheck), with NAME's card. */
    private Activity faceRound(Activity step1, String correctedName) throws Exception {
        tap(step1.findViewById(R.id.btn_start));
        return FaceDevice.faceCheck(nextOf(step1, IdCardCameraActivity.class), verification, NAME, ID_NO, correctedName);
    }

    /** The comparison's failure dialog with its message; "重试" goes back to FaceStep1Activity. */
    private Activity retry(Activity wait, String message) throws Exception {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleAWhile();
        assertEquals("1", account.status);
        return nextOf(wait, FaceStep1Activity.class);
    }
}

/*
 * Seal jobs through the real screens against the backend stand-in: the seal manager's list,
 * setting the default seal and deleting one (the default one too), a hand-drawn signature (empty first)
 * made a seal, and the template seals (a person's; an organisation's, refused without its type text).
 * The account and its login come from DocumentScreensTest's set-up (one person seal already made).
 */
package cn.talreno.esign;

import static cn.talreno.esign.DocumentScreensTest.waitFor;
import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.talreno.esign.view.Activity.CameraSignActivity;
import cn.talreno.esign.view.Activity.CreateTempOrgSignActivity;
import cn.talreno.esign.view.Activity.CreateTempPersonSignActivity;
import cn.talreno.esign.view.Activity.HandSignActivity;
import cn.talreno.esign.view.Activity.me.SignActivity;
import cn.talreno.stub.server.Desk;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SealScreensTest {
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
    public void sealManagerSetsTheDefaultSealAndDeletesTheDefaultOne() throws Exception {
        DocumentScreensTest.personSeal("token-me");
        docs.logIn("13800000001");
        List<Desk.SealRecord> seals = mySeals();
        assertTrue(seals.get(0).isDefault && !seals.get(1).isDefault);
        Activity manager = Robolectric.buildActivity(SignActivity.class).setup().get();
        ListView list = sealList(manager, 2);

        row(list, seals.get(1).id).findViewById(R.id.ivSeal).performClick();
        popupButton(R.id.btn_option1);
        waitFor(manager, () -> "默认印章设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(seals.get(1).isDefault && !seals.get(0).isDefault);

        View newDefault = row(sealList(manager, 2), seals.get(1).id);
        assertEquals("默认", ((android.widget.TextView) newDefault.findViewById(R.id.tvDefaultFlag)).getText().toString());
        newDefault.findViewById(R.id.ivDelete).performClick();
        popupButton(R.id.btn_option1);
        waitFor(manager, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mySeals().size());
        sealList(manager, 1);
    }

    @Test
    public void handDrawnSignatureIsRefusedEmptyThenSavedUploadedAndListed() throws Exception {
        Activity manager = Robolectric.buildActivity(SignActivity.class).setup().get();
        sealList(manager, 1);
        manager.findViewById(R.id.ivCreateSign).performClick();
        popupButton(R.id.btn_option2);
        Intent request = shadowOf(manager).getNextStartedActivity();
        Activity hand = AppStart.launch(request);
        assertEquals(HandSignActivity.class, hand.getClass());
        tap(hand.findViewById(R.id.tvTitleCheckButton));
        assertFalse(hand.isFinishing());

        hand.findViewById(R.id.ivred).performClick();
        stroke(hand.findViewById(R.id.signature_pad));
        tap(hand.findViewById(R.id.tvTitleCheckButton));
        assertTrue(hand.isFinishing());
        shadowOf(manager).receiveResult(request, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        waitFor(manager, () -> "你的印章已上传制作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, mySeals().size());
        assertEquals(3, mySeals().get(1).type);
        sealList(manager, 2);
    }

    @Test
    public void templateSealsOfAPersonAndOfAnOrganisationNeedingItsTypeText() throws Exception {
        Activity person = Robolectric.buildActivity(CreateTempPersonSignActivity.class).setup().get();
        tap(person.findViewById(R.id.tvTitleCheckButton));
        waitFor(person, () -> "创建印章成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(person.isFinishing());
        assertEquals(2, mySeals().size());

        Activity org = Robolectric.buildActivity(CreateTempOrgSignActivity.class).setup().get();
        // the empty oval is previewed on open; only saving asks for the seal's type
        waitFor(org, () -> org.findViewById(R.id.created_seal).getVisibility() == View.VISIBLE);
        assertFalse(ShadowToast.showedToast("请输入印章类型"));
        tap(org.findViewById(R.id.tvTitleCheckButton));
        waitFor(org, () -> "请输入印章类型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, mySeals().size());
        org.<EditText>findViewById(R.id.et_type_name).setText("合同专用章");
        org.findViewById(R.id.iv_star).performClick();
        tap(org.findViewById(R.id.tvTitleCheckButton));
        waitFor(org, () -> "创建印章成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, mySeals().size());
    }


    @Test
    public void photographedSealIsUploadedAndListed() throws Exception {
        Activity manager = Robolectric.buildActivity(SignActivity.class).setup().get();
        sealList(manager, 1);
        manager.findViewById(R.id.ivCreateSign).performClick();
        popupButton(R.id.btn_option1);
        Intent request = shadowOf(manager).getNextStartedActivity();
        Activity camera = AppStart.launch(request);
        assertEquals(CameraSignActivity.class, camera.getClass());
        camera.findViewById(R.id.save_signpic).performClick();
        StandIn.idleUntil(camera::isFinishing);
        shadowOf(manager).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(manager, () -> "你的印章已上传制作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, mySeals().size());
    }

    private List<Desk.SealRecord> mySeals() {
        List<Desk.SealRecord> out = new ArrayList<>();
        for (Desk.SealRecord s : docs.desk.seals.values()) if (s.owner.equals("" + docs.me.id)) out.add(s);
        return out;
    }

    /** The manager's first page (passed seals) once it lists n seals (not the no-seals row), laid out. */
    private static ListView sealList(Activity manager, int n) {
        ListView lv = ((PullToRefreshListView) manager.findViewById(R.id.lvSeals)).getRefreshableView();
        StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + 2
                && ((cn.talreno.esign.model.Seal) lv.getAdapter().getItem(1)).getSealId() != 0);
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 4000);
        return lv;
    }

    /** The row of the seal with the given id. */
    private static View row(ListView lv, int sealId) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof cn.talreno.esign.model.Seal && ((cn.talreno.esign.model.Seal) item).getSealId() == sealId) return lv.getChildAt(i);
        }
        throw new AssertionError("seal " + sealId + " not listed");
    }

    private static void popupButton(int id) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(id).performClick());
    }
}

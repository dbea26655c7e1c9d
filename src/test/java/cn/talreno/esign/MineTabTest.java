package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import cn.talreno.stub.server.Billing;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Mine tab through its screens, logged in through the login screen against the stand-in: the
 * profile and quota, pull to refresh, a new avatar, the rows, the real-name button, the guide hints.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends StandInAccount {
    /** A finger's pull from the top of the view downwards, and release. */
    static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 900; y += 60) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, 900, 0));
    }

    /** The Mine tab as the documents tab's tab button opens it. */
    private Activity mine() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);
        shadowOf(documents).clearNextStartedActivities();
        Activity mine = open(documents, R.id.main_tab_settings);
        shadowOf(mine).clearNextStartedActivities();
        return mine;
    }

    private void paid(int signs) {
        Billing.Menu menu = standIn.server.store.billing.add("包", "1.00", "1.00", signs, 365, 9, "");
        Billing.Order o = new Billing.Order();
        o.id = java.util.UUID.randomUUID().toString();
        o.orderId = o.id;
        o.accountId = account.id;
        o.menu = menu;
        o.times = 1;
        o.totalSignNum = signs;
        o.price = menu.price;
        o.createTime = System.currentTimeMillis();
        standIn.server.store.billing.orders.put(o.id, o);
        Billing.paid(standIn.server.store, o.id);
    }

    @Test
    public void mineShowsProfileAndQuotaAndPullRefreshes() throws Exception {
        account.name = "张三";
        paid(10);
        Activity mine = mine();
        StandIn.idleUntil(() -> text(mine, R.id.tv_total_count).equals("10"));
        assertEquals("张三", text(mine, R.id.tvRealname));
        assertEquals(MOBILE, text(mine, R.id.tvEmail));
        assertEquals("10", text(mine, R.id.tv_surplus_count));
        assertEquals("未实名认证", text(mine, R.id.btRealNameAuth));

        paid(Integer.MAX_VALUE);
        com.handmark.pulltorefresh.library.PullToRefreshScrollView refresh =
                mine.findViewById(R.id.pull_refresh_scrollview);
        pullDown(refresh);
        StandIn.idleUntil(() -> text(mine, R.id.tv_total_count).equals("无限"));
        assertEquals("无限", text(mine, R.id.tv_surplus_count));
    }

    /** A small picture file, as the album or the camera leaves it. */
    static File picture(File file) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the avatar and chooses the option (0 album, 1 camera); the intent the app starts for it. */
    private org.robolectric.shadows.ShadowActivity.IntentForResult chooseAvatar(Activity mine, int option) {
        mine.findViewById(R.id.ivLogo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mine).getNextStartedActivityForResult();
    }

    /** Whether the avatar view shows a picture of that size. */
    private static boolean shows(Activity mine, int width, int height) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) mine.findViewById(R.id.ivLogo)).getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() == width
                && ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getHeight() == height;
    }

    @Test
    public void newAvatarFromTheAlbumOrTheCameraIsUploadedAndShownAfterARefresh() throws Exception {
        Activity mine = mine();
        StandIn.idleAWhile();

        org.robolectric.shadows.ShadowActivity.IntentForResult album = chooseAvatar(mine, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File chosen = picture(File.createTempFile("album", ".png"));
        shadowOf(mine).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        StandIn.idleUntil(() -> shows(mine, 40, 30));
        StandIn.idleUntil(() -> account.profile.optString("head").length() > 0);
        String key = account.profile.getString("head");
        assertNotNull(standIn.server.store.objects.get(key));
        StandIn.idleUntil(() -> "自定义头像上传成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(key, SignApplication.getInstance().getUserInfo().getHead());

        org.robolectric.shadows.ShadowActivity.IntentForResult camera = chooseAvatar(mine, 1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        shadowOf(mine).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StandIn.idleUntil(() -> !key.equals(account.profile.optString("head")));
        String photo = account.profile.getString("head");
        assertNotNull(standIn.server.store.objects.get(photo));

        pullDown(mine.findViewById(R.id.pull_refresh_scrollview));
        StandIn.idleUntil(() -> photo.equals(SignApplication.getInstance().getUserInfo().getHead()));
    }

    @Test
    public void rowsOpenSealsOrdersRecordsAndPackages() throws Exception {
        Activity mine = mine();
        assertEquals("SignActivity", open(mine, R.id.ll_sign).getClass().getSimpleName());
        assertEquals("OrderListActivity", open(mine, R.id.ll_order).getClass().getSimpleName());
        assertEquals("ConsumeRecordActivity", open(mine, R.id.ll_sign_record).getClass().getSimpleName());
        assertEquals("GoodsActivity", open(mine, R.id.ll_recharge).getClass().getSimpleName());
        assertEquals("SettingActivity", open(mine, R.id.ivSetting).getClass().getSimpleName());
    }

    @Test
    public void realNameButtonRoutesByTheAccountsStatus() throws Exception {
        Activity mine = mine();
        StandIn.idleAWhile();
        assertFalse(mine.findViewById(R.id.tvRealAuthLogo).isShown());
        Activity region = open(mine, R.id.btRealNameAuth);
        assertEquals("RegionActivity", region.getClass().getSimpleName());
        assertFalse(region.getIntent().getBooleanExtra("ShowSkip", true));

        account.status = "2";
        pullDown(mine.findViewById(R.id.pull_refresh_scrollview));
        StandIn.idleUntil(() -> text(mine, R.id.btRealNameAuth).equals("实名认证待审核"));
        mine.findViewById(R.id.btRealNameAuth).performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestDialog());

        account.status = "3";
        pullDown(mine.findViewById(R.id.pull_refresh_scrollview));
        StandIn.idleUntil(() -> text(mine, R.id.btRealNameAuth).equals("实名认证驳回"));
        mine.findViewById(R.id.btRealNameAuth).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AuthModeActivity", shadowOf(mine).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));

        account.status = "9";
        account.name = "张三";
        pullDown(mine.findViewById(R.id.pull_refresh_scrollview));
        StandIn.idleUntil(() -> text(mine, R.id.btRealNameAuth).equals("已实名认证"));
        assertTrue(mine.findViewById(R.id.tvRealAuthLogo).isShown());
        Activity shown = open(mine, R.id.btRealNameAuth);
        assertEquals("ShowUserInfoActivity", shown.getClass().getSimpleName());
        assertEquals("张三", text(shown, R.id.etName));
        assertEquals(MOBILE, text(shown, R.id.etMobile));
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.tvTitleCheckButton).getVisibility());
    }

    @Test
    public void rejectedRealNameDataReappliesFromTheRegionScreen() throws Exception {
        account.status = "13";
        account.name = "李四";
        mine();
        Activity shown = Robolectric.buildActivity(cn.talreno.esign.view.Activity.ShowUserInfoActivity.class).setup().get();
        assertEquals("李四", text(shown, R.id.etName));
        assertEquals("审核未通过", text(shown, R.id.tvAuthResult));
        assertEquals("重新申请", text(shown, R.id.tvTitleCheckButton));
        Activity region = open(shown, R.id.tvTitleCheckButton);
        assertEquals("RegionActivity", region.getClass().getSimpleName());
        assertFalse(region.getIntent().getBooleanExtra("ShowSkip", true));
    }

    @Test
    public void guideHintsShowOnceAndSetTheirPreference() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);
        Intent guide = shadowOf(documents).getNextStartedActivity();
        assertEquals("GuildSignActivity", guide.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Activity hint = open(guide);
        hint.findViewById(R.id.mycouponhelpTip).performClick();
        assertTrue(hint.isFinishing());
        assertTrue(SignApplication.getInstance().isSouponSet());
        shadowOf(documents).clearNextStartedActivities();
        Activity mine = open(documents, R.id.main_tab_settings);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().contains("Guild"));

        SignApplication.getInstance().setSouponShown(false);
        Activity doc = Robolectric.buildActivity(cn.talreno.esign.view.Activity.Guide.GuildDocumentActivity.class).setup().get();
        doc.findViewById(R.id.mycouponhelpTip).performClick();
        assertTrue(doc.isFinishing());
        assertTrue(SignApplication.getInstance().isSouponSet());
    }
}

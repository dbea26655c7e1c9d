package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.trinea.android.common.a.a_2;
import cn.talreno.stub.server.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings jobs through their screens, from the Mine tab after a login through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends StandInAccount {
    @Before
    public void freshScheduler() throws Exception {
        SignApplication.getInstance().setSouponShown(true);
        // the scheduler is a process-wide singleton: a fresh one for this test's application
        java.lang.reflect.Field scheduler = cn.talreno.esign.receiver.AlarmScheduler.class.getDeclaredField("instance");
        scheduler.setAccessible(true);
        scheduler.set(null, null);
    }

    /** The settings screen, opened from the Mine tab after logging in. */
    private Activity settings() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);
        Activity mine = open(documents, R.id.main_tab_settings);
        StandIn.idleAWhile();
        return open(mine, R.id.ivSetting);
    }

    /** Whether the login screen lets the name and password in (it opens the documents tab). */
    private boolean logsIn(String name, String password) throws Exception {
        SignApplication.getInstance().resetUserInfo();
        int before = standIn.server.answeredCalls(Accounts.LOGIN_PATH);
        Activity login = org.robolectric.Robolectric.buildActivity(cn.talreno.esign.view.Activity.LoginActivity.class).setup().get();
        submitLogin(login, name, password);
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Accounts.LOGIN_PATH) > before);
        StandIn.idleAWhile();
        return shadowOf(login).getNextStartedActivity() != null;
    }

    @Test
    public void loginPasswordChangeRefusesAWrongOldOneAndTheNewOneLogsIn() throws Exception {
        Activity safe = open(settings(), R.id.rlSafe);
        Activity change = open(safe, R.id.rlSetLoginpwd);
        assertEquals(MOBILE, text(change, R.id.tvUsername));

        type(change, R.id.etOldPwd, "Wrong123");
        type(change, R.id.etNewPwd, "New12345");
        type(change, R.id.etNewPwd2, "New12345");
        click(change, R.id.tvTitleCheckButton);
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Accounts.SAVE_PASSWORD_PATH) == 1);
        StandIn.idleAWhile();
        assertFalse(change.isFinishing());
        assertEquals(a_2.a(PASSWORD), account.passwordHash);

        type(change, R.id.etOldPwd, PASSWORD);
        click(change, R.id.tvTitleCheckButton);
        StandIn.idleUntil(change::isFinishing);
        assertEquals(a_2.a("New12345"), account.passwordHash);

        assertFalse(logsIn(MOBILE, PASSWORD));
        assertTrue(logsIn(MOBILE, "New12345"));
    }

    /** Chooses the item of the question popup that the question view opens. */
    private static void chooseQuestion(Activity screen, int questionView, int item) {
        screen.findViewById(questionView).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lvQuestion);
        list.performItemClick(list.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signPasswordAndQuestionsAreSetThenResetByTheOldOneOrByTheAnswers() throws Exception {
        account.status = "9";
        Activity settings = settings();
        Activity safe = open(settings, R.id.rlSafe);
        Activity firstSafe = safe;
        StandIn.idleUntil(() -> text(firstSafe, R.id.tvResetSignPwd).equals("设置"));

        Activity set = open(safe, R.id.rlSetSignpwd);
        assertEquals("SetSignPwdActivity", set.getClass().getSimpleName());
        type(set, R.id.etSignPwd1, "Sign1234");
        type(set, R.id.etSignPwd2, "Sign1234");
        click(set, R.id.tvTitleCheckButton);
        StandIn.idleUntil(set::isFinishing);
        assertEquals(a_2.a("Sign1234"), account.signPasswordHash);

        safe = open(settings, R.id.rlSafe);
        Activity safeAgain = safe;
        StandIn.idleUntil(() -> safeAgain.findViewById(R.id.rlQuestion).getVisibility() == View.VISIBLE);
        Activity questions = open(safe, R.id.rlQuestion);
        chooseQuestion(questions, R.id.tvSafeQuestion1, 1);
        chooseQuestion(questions, R.id.tvSafeQuestion2, 6);
        type(questions, R.id.etAnswer1, "王芳");
        type(questions, R.id.etAnswer2, "杭州");
        click(questions, R.id.tvTitleCheckButton);
        StandIn.idleUntil(questions::isFinishing);
        assertEquals("我妈妈的名字", account.profile.getString("pwdRequest"));
        assertEquals("我的出生地", account.profile.getString("pwdRequest2"));

        // by the old sign password
        Activity reset = open(safe, R.id.rlSetSignpwd);
        assertEquals("ResetPwdActivity", reset.getClass().getSimpleName());
        Activity change = open(reset, R.id.rlRemember);
        type(change, R.id.etOldPwd, "Sign1234");
        type(change, R.id.etNewPwd, "567890");
        type(change, R.id.etNewPwd2, "567890");
        click(change, R.id.tvTitleCheckButton);
        StandIn.idleUntil(change::isFinishing);
        assertEquals(a_2.a("567890"), account.signPasswordHash);

        // by the answers: a wrong one is refused and the other question asked
        Activity answer = open(open(safe, R.id.rlSetSignpwd), R.id.rlForget);
        assertEquals("我妈妈的名字", text(answer, R.id.tvSafeQuestion));
        type(answer, R.id.etAnswer, "李娜");
        answer.findViewById(R.id.btNext).performClick();
        StandIn.idleUntil(() -> text(answer, R.id.tvSafeQuestion).equals("我的出生地"));
        assertNull(shadowOf(answer).getNextStartedActivity());
        type(answer, R.id.etAnswer, "杭州");
        Activity setPasswd = open(answer, R.id.btNext);
        assertEquals("SetPasswdActivity", setPasswd.getClass().getSimpleName());
        type(setPasswd, R.id.etPassword, "Sign2468");
        type(setPasswd, R.id.etPassword2, "Sign2468");
        click(setPasswd, R.id.tvTitleCheckButton);
        StandIn.idleUntil(setPasswd::isFinishing);
        assertEquals(a_2.a("Sign2468"), account.signPasswordHash);
    }

    @Test
    public void accountInfoBindsAnEmailAndChangesTheMobileAfterBothCodesAndTheNewOneLogsIn() throws Exception {
        account.name = "张三";
        Activity settings = settings();
        Activity info = open(settings, R.id.rlAccountInfo);
        assertEquals("个人信息", text(info, R.id.tvTitleText));
        assertEquals("张三", text(info, R.id.tvUsernameText));
        assertEquals("138****8000", text(info, R.id.tvMobileText));

        // no e-mail yet: bind one (DoBindActivity, add)
        Activity bindEmail = open(info, R.id.rlEmail);
        assertEquals("add", bindEmail.getIntent().getStringExtra("add_or_edit"));
        type(bindEmail, R.id.etMobile, "zs@example.com");
        click(bindEmail, R.id.btSendVerificationCode);
        StandIn.idleUntil(() -> standIn.server.store.codes.get("zs@example.com") != null);
        type(bindEmail, R.id.etVerificationCode, standIn.server.store.codes.get("zs@example.com"));
        assertEquals("MineActivity", open(bindEmail, R.id.tvTitleCheckButton).getClass().getSimpleName());
        assertEquals("zs@example.com", account.email);

        // change the mobile: a code to the old number, then one to the new number
        String newMobile = "13900139000";
        Activity bind = open(info, R.id.rlMobile);
        assertEquals("BindEmailMobileActivity", bind.getClass().getSimpleName());
        Activity check = open(bind, R.id.rlBindMobile);
        assertEquals(MOBILE, text(check, R.id.etUsername));
        StandIn.idleUntil(() -> standIn.server.store.codes.get(MOBILE) != null);
        type(check, R.id.etVerificationCode, standIn.server.store.codes.get(MOBILE));
        Activity doBind = open(check, R.id.tvTitleCheckButton);
        assertEquals("edit", doBind.getIntent().getStringExtra("add_or_edit"));
        type(doBind, R.id.etMobile, newMobile);
        click(doBind, R.id.btSendVerificationCode);
        StandIn.idleUntil(() -> standIn.server.store.codes.get(newMobile) != null);
        String code = standIn.server.store.codes.get(newMobile);
        type(doBind, R.id.etVerificationCode, code.equals("000000") ? "111111" : "000000");
        click(doBind, R.id.tvTitleCheckButton);
        StandIn.idleUntil(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(MOBILE, account.mobile);

        type(doBind, R.id.etVerificationCode, code);
        Activity login = open(doBind, R.id.tvTitleCheckButton);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
        assertEquals(newMobile, account.mobile);
        assertEquals(newMobile, text(login, R.id.etUserName));
        assertFalse(logsIn(MOBILE, PASSWORD));
        assertTrue(logsIn(newMobile, PASSWORD));
    }

    @Test
    public void accountInfoShowsAnOrganisationsData() throws Exception {
        account.type = "2";
        account.name = "杭州某某科技有限公司";
        Activity info = open(settings(), R.id.rlAccountInfo);
        assertEquals("企业信息", text(info, R.id.tvTitleText));
        assertEquals(View.VISIBLE, info.findViewById(R.id.llOrganize).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.llPerson).getVisibility());
        assertEquals("杭州某某科技有限公司", text(info, R.id.tvOrganNameText));
        assertEquals(MOBILE, text(info, R.id.tvOrganMobileText));
    }

    @Test
    public void notificationSwitchesAndReminderAreSavedScheduledAndShownAgain() throws Exception {
        Activity settings = settings();
        Activity notify = open(settings, R.id.rlAlter);
        android.app.AlarmManager alarms = (android.app.AlarmManager) notify.getSystemService(android.content.Context.ALARM_SERVICE);
        boolean app = ((android.widget.CheckBox) notify.findViewById(R.id.cbApp)).isChecked();
        notify.findViewById(R.id.cbApp).performClick();
        StandIn.idleUntil(() -> standIn.server.answeredCalls(cn.talreno.stub.server.Settings.ALERT_PATH) == 1);
        notify.findViewById(R.id.cbTimer).performClick();
        assertTrue(((android.widget.CheckBox) notify.findViewById(R.id.cbTimer)).isChecked());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        StandIn.idleUntil(() -> standIn.server.answeredCalls(cn.talreno.stub.server.Settings.ALERT_PATH) == 2);

        // the time row: the week days, then the time
        notify.findViewById(R.id.rlTimerValue).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toPicker = shadowOf(notify).getNextStartedActivityForResult();
        Activity picker = open(toPicker.intent);
        picker.findViewById(R.id.rlWeekPicker).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toWeek = shadowOf(picker).getNextStartedActivityForResult();
        Activity week = open(toWeek.intent);
        week.onBackPressed();   // back from the days first, none chosen
        shadowOf(picker).receiveResult(toWeek.intent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        picker.findViewById(R.id.rlWeekPicker).performClick();
        toWeek = shadowOf(picker).getNextStartedActivityForResult();
        week = open(toWeek.intent);
        setWeekDays(week, "1,3,5");
        week.findViewById(R.id.ivHistoryHref).performClick();
        shadowOf(picker).receiveResult(toWeek.intent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        ((cn.talreno.esign.util.wheel.widget.views.WheelView) picker.findViewById(R.id.wv_birth_year)).setCurrentItem(8);
        ((cn.talreno.esign.util.wheel.widget.views.WheelView) picker.findViewById(R.id.wv_birth_month)).setCurrentItem(30);
        click(picker, R.id.tvTitleCheckButton);
        StandIn.idleUntil(picker::isFinishing);
        JSONObjectCheck.alert(account, "1,3,5", "8:30");
        shadowOf(notify).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("周一 周三 周五 8:30", text(notify, R.id.tvTimerValue));
        assertEquals(cn.talreno.esign.util.AlertUtils.buildAlertTime(2, "1,3,5", "8:30"), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // shown again on return
        Activity again = open(settings, R.id.rlAlter);
        assertEquals(!app, ((android.widget.CheckBox) again.findViewById(R.id.cbApp)).isChecked());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cbTimer)).isChecked());
        assertEquals("周一 周三 周五 8:30", text(again, R.id.tvTimerValue));

        again.findViewById(R.id.cbTimer).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensHelpAgreementAndPrivacy() throws Exception {
        Activity about = open(settings(), R.id.rlAboutEsign);
        assertEquals(cn.talreno.esign.util.signpad.FileTypeChecker.getVersionName(), text(about, R.id.tvVersion));

        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        about.findViewById(R.id.rlVersionUpdate).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("已经是最新版本"));
        assertEquals(shown, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        standIn.server.store.latestVersion = "2";
        standIn.chooseServer();
        about.findViewById(R.id.rlVersionUpdate).performClick();
        assertTrue(shown != org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        String root = standIn.server.getRootUrl();
        Activity help = open(about, R.id.rlHelp);
        String helpUrl = shadowOf((android.webkit.WebView) help.findViewById(R.id.webViewAgreement)).getLastLoadedUrl();
        assertTrue(helpUrl, helpUrl.startsWith(root + cn.talreno.stub.server.Pages.HELP_PATH));
        Activity agreement = open(about, R.id.tv_agreement);
        String agreementUrl = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webViewAgreement)).getLastLoadedUrl();
        assertTrue(agreementUrl, agreementUrl.startsWith(root + cn.talreno.stub.server.Pages.AGREEMENT_PATH));

        Activity register = org.robolectric.Robolectric.buildActivity(cn.talreno.esign.view.Activity.RegisterMobileActivity.class).setup().get();
        Activity privacy = open(register, R.id.tvPrivacy);
        assertEquals("隐私政策", text(privacy, R.id.tvTitleText));
    }

    @Test
    public void feedbackWithAPictureIsStoredAndAnEmptyOneRefused() throws Exception {
        Activity about = open(settings(), R.id.rlAboutEsign);
        Activity feedback = open(about, R.id.rlFeedBack);

        click(feedback, R.id.tvTitleCheckButton);
        assertEquals("请在意见栏里填上您的宝贵意见", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        android.widget.AdapterView<?> pictures = feedback.findViewById(R.id.horizon_pic_listview);
        View add = pictures.getAdapter().getView(0, null, pictures);
        add.findViewById(R.id.pic).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        java.io.File chosen = MineTabTest.picture(java.io.File.createTempFile("shot", ".png"));
        int before = standIn.server.store.objects.size();
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(chosen)));
        StandIn.idleUntil(() -> standIn.server.store.objects.size() > before);
        StandIn.idleAWhile();

        type(feedback, R.id.etFeedBack, "签署页面加载慢");
        type(feedback, R.id.etContract, "user@example.com");
        click(feedback, R.id.tvTitleCheckButton);
        StandIn.idleUntil(feedback::isFinishing);
        org.json.JSONObject kept = standIn.server.store.feedback.get(0);
        assertEquals("签署页面加载慢", kept.getString("content"));
        assertEquals("user@example.com", kept.getString("contact"));
        assertNotNull(standIn.server.store.objects.get(kept.getString("pictures")));
    }

    /** Taps the week rows so that exactly the given days are ticked. */
    private static void setWeekDays(Activity week, String days) {
        int[] rows = {R.id.rlWeek1, R.id.rlWeek2, R.id.rlWeek3, R.id.rlWeek4, R.id.rlWeek5, R.id.rlWeek6, R.id.rlWeek7};
        int[] ticks = {R.id.ivWeek1, R.id.ivWeek2, R.id.ivWeek3, R.id.ivWeek4, R.id.ivWeek5, R.id.ivWeek6, R.id.ivWeek7};
        java.util.List<String> wanted = java.util.Arrays.asList(days.split(","));
        for (int d = 0; d < 7; d++) {
            boolean ticked = week.findViewById(ticks[d]).getVisibility() == View.VISIBLE;
            if (ticked != wanted.contains(String.valueOf(d + 1))) week.findViewById(rows[d]).performClick();
        }
    }

    /** What the stand-in keeps of the reminder. */
    static class JSONObjectCheck {
        static void alert(Accounts.Account account, String days, String time) throws Exception {
            org.json.JSONObject alert = account.profile.getJSONObject("alertset");
            assertEquals(days, alert.getString("alertDate"));
            assertEquals(time, alert.getString("alertTime"));
        }
    }
}

package cn.talreno.esign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.ActionPresenter;
import cn.talreno.esign.presenter2.DocumentSignPresenter;
import cn.talreno.esign.presenter2.PersonalPresenter;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.presenter2.SignPresenter2;
import cn.talreno.esign.presenter2.SignPresenter3;
import cn.talreno.esign.presenter2.SmsPresenter;
import cn.talreno.esign.presenter2.StatusPresenter;
import cn.talreno.esign.presenter2.TemplatePresenter2;
import cn.talreno.esign.util.UpdateManager;
import cn.talreno.esign.view.mvp.DocumentListView;
import cn.talreno.esign.view.mvp.DocumentSignView;
import cn.talreno.esign.view.mvp.JsonResultView;
import cn.talreno.esign.view.mvp.LoadableView;
import cn.talreno.esign.view.mvp.OrderView;
import cn.talreno.esign.view.mvp.ResultView;
import cn.talreno.esign.view.mvp.SignFlowView;
import cn.talreno.esign.view.mvp.TemplateListView;
import cn.talreno.esign.view.mvp.TextEntryView;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Billing;
import cn.talreno.stub.server.Profile;
import cn.talreno.stub.server.Settings;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab and settings jobs through the app's presenters against the stand-in: profile, quota
 * and avatar; binding and changing the login contact; the login password; the sign password and the
 * security questions; notifications; the update check; feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "Abc12345";

    private StandIn standIn;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        standIn.chooseServer();
        account = Accounts.addAccount(standIn.server.store, MOBILE, PASSWORD);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void mineShowsProfileQuotaAndTheUploadedAvatar() throws Exception {
        logIn(MOBILE, PASSWORD);
        PaidOrders.paidStandard(standIn.server.store, account, 2);
        ViewRecorder mine = new ViewRecorder();
        DocumentSignPresenter presenter = new DocumentSignPresenter(mine.view(DocumentListView.class));

        presenter.startSign();
        AccountInfo shown = mine.arg("onSignerChosen");
        assertEquals(MOBILE, shown.getMobile());
        presenter.submitDocument(shown.getAccountUid());
        SumInfoResponse quota = mine.arg("onItemAdded");
        assertEquals(20, quota.data.sumInfo.total);
        assertEquals(20, quota.data.sumInfo.remain);
        assertEquals(20, SignApplication.getInstance().getUserInfo().getConfig().sumInfo.total);

        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        presenter.deleteDocument(picture.getPath());
        String key = mine.arg("onNameChanged");
        assertArrayEquals(new byte[]{1, 2, 3, 4}, standIn.server.store.objects.get(key));
        AccountInfo info = SignApplication.getInstance().getUserInfo();
        info.setHead(key);
        presenter.saveUser(info);
        mine.take("onSignerRemoved");

        presenter.startSign();
        assertEquals(key, ((AccountInfo) mine.arg("onSignerChosen")).getHead());
    }

    @Test
    public void changedMobileLogsInAfterBothCodesAndAWrongCodeIsRefused() throws Exception {
        logIn(MOBILE, PASSWORD);
        String newMobile = "13900139000";
        // the old number's code (CheckMobileOrEmailActivity)
        ViewRecorder check = new ViewRecorder();
        SmsPresenter sms = new SmsPresenter(check.view(TemplateListView.class));
        sms.cancelSms(MOBILE);
        StandIn.idleUntil(() -> standIn.server.store.codes.get(MOBILE) != null);
        StandIn.idleAWhile();
        sms.verifyCode(MOBILE, standIn.server.store.codes.get(MOBILE));
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Accounts.CHECK_CODE_PATH) == 1);

        // the new number's code (DoBindActivity)
        ViewRecorder bind = new ViewRecorder();
        SignPresenter3 presenter = new SignPresenter3(bind.view(OrderView.class));
        presenter.sendCode(newMobile);
        StandIn.idleUntil(() -> standIn.server.store.codes.get(newMobile) != null);
        String code = standIn.server.store.codes.get(newMobile);
        presenter.uploadFileWithPath(newMobile, code.equals("000000") ? "111111" : "000000");
        StandIn.idleUntil(() -> bind.messages().contains("验证码错误"));
        presenter.uploadFileWithPath(newMobile, code);
        bind.take("onOrderExtra");
        presenter.previewFile(newMobile);
        bind.take("onOrderDone");
        assertEquals(newMobile, SignApplication.getInstance().getUserInfo().getMobile());

        assertFalse(logInAnswer(MOBILE, PASSWORD));
        assertTrue(logInAnswer(newMobile, PASSWORD));
    }

    @Test
    public void loginPasswordChangeChecksTheOldOne() throws Exception {
        logIn(MOBILE, PASSWORD);
        ViewRecorder change = new ViewRecorder();
        PersonalPresenter presenter = new PersonalPresenter(change.view(JsonResultView.class));

        presenter.submitPersonal(a_2.a("wrong-old"), "New12345", 0);
        JSONObject refused = change.arg("onJsonFail");
        assertEquals("原密码错误", refused.getString("msg"));

        presenter.submitPersonal(a_2.a(PASSWORD), "New12345", 0);
        change.take("onJsonSuccess");
        assertFalse(logInAnswer(MOBILE, PASSWORD));
        assertTrue(logInAnswer(MOBILE, "New12345"));
    }

    @Test
    public void signPasswordIsResetByTheOldOneOrByTheRightAnswer() throws Exception {
        logIn(MOBILE, PASSWORD);
        ViewRecorder set = new ViewRecorder();
        SignPresenter2 presenter = new SignPresenter2(set.view(DocumentSignView.class));
        presenter.saveCode("123456");
        set.take("onSignFailed");
        assertEquals(a_2.a("123456"), account.signPasswordHash);

        AccountInfo profile = SignApplication.getInstance().getUserInfo();
        profile.setPwdRequest("您母亲的姓名是？");
        profile.setPwdHash("王芳");
        profile.setPwdRequest2("您的出生地是？");
        profile.setPwdHash2("杭州");
        presenter.saveProfile(profile);
        set.take("onSignData");
        presenter.load();
        assertEquals("您的出生地是？", ((AccountInfo) set.arg("onSignSigner")).getPwdRequest2());

        // by the old sign password (ResetPwdActivity, then ChangePwdActivity)
        ViewRecorder change = new ViewRecorder();
        PersonalPresenter personal = new PersonalPresenter(change.view(JsonResultView.class));
        personal.submitPersonal(a_2.a("654321"), "111111", 1);
        assertEquals("原密码错误", ((JSONObject) change.arg("onJsonFail")).getString("msg"));
        personal.submitPersonal(a_2.a("123456"), "222222", 1);
        change.take("onJsonSuccess");
        assertEquals(a_2.a("222222"), account.signPasswordHash);

        // by the answers (AnswerQuestionActivity, then SetPasswdActivity)
        ViewRecorder answer = new ViewRecorder();
        ActionPresenter questions = new ActionPresenter(answer.view(ResultView.class));
        questions.sendRequest(2, "北京");
        Object[] refused = answer.take("onResultFull");
        assertEquals("答案错误", refused[2]);
        assertFalse(setPasswordWithoutCode(MOBILE, "333333", 1));

        questions.sendRequest(2, "杭州");
        answer.take("onResultData");
        assertTrue(setPasswordWithoutCode(MOBILE, "333333", 1));
        assertEquals(a_2.a("333333"), account.signPasswordHash);
    }

    @Test
    public void notificationSettingsAreKeptAndShownAgain() throws Exception {
        logIn(MOBILE, PASSWORD);
        ViewRecorder screen = new ViewRecorder();
        StatusPresenter presenter = new StatusPresenter(screen.view(cn.talreno.esign.view.mvp.BaseView.class, LoadableView.class));
        presenter.requestPage(-1);
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Settings.ALERT_PATH) == 1);
        presenter.requestOffset(-1);
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Settings.ALERT_PATH) == 2);
        presenter.requestStatus("1,3,5", "08:30");
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Settings.ALERT_PATH) == 3);

        presenter.refresh();
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Accounts.INFO_PATH) >= 2);
        StandIn.idleAWhile();
        AccountInfo info = SignApplication.getInstance().getUserInfo();
        assertFalse(info.getAlertSetting().getEveryday());   // app
        assertFalse(info.getAlertSetting().getWeekend());    // e-mail
        assertTrue(info.getAlertSetting().getWorkday());     // SMS, untouched
        assertEquals("1,3,5", info.getAlertSetting().getDays());
        assertEquals("08:30", info.getAlertSetting().getTime());
    }

    @Test
    public void updateCheckComparesWithTheServersVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateManager(activity).checkUpdate(true, false);
        StandIn.idleAWhile();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(ShadowToast.getLatestToast());

        standIn.server.store.latestVersion = "2";
        standIn.chooseServer();
        new UpdateManager(activity).checkUpdate(true, false);
        StandIn.idleAWhile();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        logIn(MOBILE, PASSWORD);
        ViewRecorder screen = new ViewRecorder();
        TemplatePresenter2 presenter = new TemplatePresenter2(screen.view(TextEntryView.class));

        presenter.saveTemplate("  ", "", "");
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Profile.FEEDBACK_PATH) == 1);
        StandIn.idleAWhile();
        assertTrue(standIn.server.store.feedback.isEmpty());

        presenter.saveTemplate("签署页面加载慢", "k1,k2", "user@example.com");
        screen.take("onTextDone");
        JSONObject kept = standIn.server.store.feedback.get(0);
        assertEquals("签署页面加载慢", kept.getString("content"));
        assertEquals("k1,k2", kept.getString("pictures"));
        assertEquals("user@example.com", kept.getString("contact"));
    }

    /** SetPasswdActivity's call: a new password for the name, with no code. */
    private boolean setPasswordWithoutCode(String name, String password, int type) {
        Boolean[] ok = new Boolean[1];
        ApiClient.sign(name, null, null, SignApplication.getInstance().getUserType(), a_2.a(password), type,
                new ResultCallback() {
                    public void onSuccess(JSONObject data) { ok[0] = true; }
                    public void onFailure(JSONObject data) { ok[0] = false; }
                });
        StandIn.idleUntil(() -> ok[0] != null);
        return ok[0];
    }

    /** Logs in through the login presenter; whether the server let the name and password in. */
    private boolean logInAnswer(String name, String password) {
        SignApplication.getInstance().resetUserInfo();
        ViewRecorder login = new ViewRecorder();
        new RegisterPresenter(login.view(SignFlowView.class)).register(name, password, LoginType.UserName_Password);
        StandIn.idleUntil(() -> !login.calls.isEmpty() && standIn.server.answeredCalls(Accounts.LOGIN_PATH) > 0);
        StandIn.idleAWhile();
        return SignApplication.getInstance().getAccountId() != null;
    }

    /** Logs in and loads the user, as the login screen does. */
    private void logIn(String name, String password) {
        assertTrue(logInAnswer(name, password));
        ViewRecorder user = new ViewRecorder();
        RegisterPresenter presenter = new RegisterPresenter(user.view(SignFlowView.class));
        presenter.fetchUser(name);
        StandIn.idleUntil(() -> SignApplication.getInstance().getUserInfo() != null
                && name.equals(SignApplication.getInstance().getUserInfo().getLoginName()));
    }

    /** Orders the billing system holds as paid (what the payment system's report does). */
    static class PaidOrders {
        static void paidStandard(cn.talreno.stub.server.StandInServer.Store store, Accounts.Account a, int times)
                throws Exception {
            Billing.Menu standard = store.billing.menu(1);
            Billing.Order o = new Billing.Order();
            o.id = java.util.UUID.randomUUID().toString();
            o.orderId = o.id;
            o.accountId = a.id;
            o.menu = standard;
            o.times = times;
            o.totalSignNum = standard.totalSignNum * times;
            o.price = standard.price.multiply(java.math.BigDecimal.valueOf(times));
            o.createTime = System.currentTimeMillis();
            store.billing.orders.put(o.id, o);
            Billing.paid(store, o.id);
        }
    }
}

package cn.talreno.esign;

import static cn.talreno.esign.StandInAccount.MOBILE;
import static cn.talreno.esign.StandInAccount.PASSWORD;
import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.jpush.android.api.JPushInterface;
import cn.talreno.esign.model.AppConfig;
import cn.talreno.esign.view.Activity.AgreementActivity;
import cn.talreno.esign.view.Activity.ChooseServerActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.FindPwdActivity;
import cn.talreno.esign.view.Activity.LoginActivity;
import cn.talreno.esign.view.Activity.PrivacyActivity;
import cn.talreno.esign.view.Activity.RegionActivity;
import cn.talreno.esign.view.Activity.RegisterMobileActivity;
import cn.talreno.esign.view.Activity.SetPasswdActivity;
import cn.talreno.stub.server.Accounts;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The account set-up jobs through the real screens against the stand-in: choose a server, register
 * with a mobile number, recover a password; with their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupScreensTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The app built in test mode: the login screen offers the server chooser. */
    public static class TestModeApplication extends SignApplication {
        @Override
        public boolean isTestMode() {
            return true;
        }
    }

    @Test
    @Config(application = TestModeApplication.class)
    public void chooseServerSavesTheProfileAndReadsTheServerConfigurationFromIt() throws Exception {
        // the app is on a server of another kind than the local one (online) when the tester picks it
        AppConfig testing = AppConfig.createDefault();
        testing.setEnvType(Integer.valueOf(7));
        SignApplication.getInstance().setServerConfig(testing);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvChooseServer).getVisibility());
        Activity chooser = open(login, R.id.tvChooseServer);
        assertEquals(ChooseServerActivity.class, chooser.getClass());

        // the tester's entry for the local server, beside the built-in ones
        Spinner spinner = (Spinner) chooser.findViewById(R.id.spinner);
        @SuppressWarnings("unchecked")
        ArrayAdapter<AppConfig> servers = (ArrayAdapter<AppConfig>) spinner.getAdapter();
        servers.add(standIn.profile());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            spinner.setSelection(servers.getCount() - 1);
            StandIn.idleUntil(() -> false);
        } catch (Throwable e) {
            assertTrue(String.valueOf(e), isExit(e));
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));

        // after the restart the app reads both again
        StandIn.restartApp();
        assertEquals(standIn.server.getBootstrapUrl(), SignApplication.getInstance().getServerConfig().getApiInfoUrl());
        assertEquals("127.0.0.1", SignApplication.getInstance().getAppInfo().getHost());
        assertEquals("" + standIn.server.getPort(), SignApplication.getInstance().getAppInfo().getPort());
    }

    @Test
    public void registerWithAMobileNumberLogsInAndOpensTheRegionScreen() throws Exception {
        configure();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity register = open(login, R.id.tvRegister);
        assertEquals(RegisterMobileActivity.class, register.getClass());
        Activity agreement = open(register, R.id.tvAccept);
        assertEquals(AgreementActivity.class, agreement.getClass());
        // the agreement page is the one the bootstrap answer names, on the stand-in
        android.webkit.WebView page = (android.webkit.WebView) agreement.findViewById(R.id.webViewAgreement);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(standIn.server.getRootUrl() + "/"));
        assertEquals(PrivacyActivity.class, open(register, R.id.tvPrivacy).getClass());

        type(register, R.id.etMobile, MOBILE);
        click(register, R.id.btSendVerificationCode);
        StandIn.idleUntil(() -> register.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        String code = standIn.server.store.codes.get(MOBILE);
        assertNotNull(code);
        receiveSms("【示例】您的验证码是" + code + "，10分钟内有效。");
        assertEquals(code, text(register, R.id.etVerificationCode));

        type(register, R.id.etPassword, PASSWORD);
        type(register, R.id.etPassword2, PASSWORD);
        ((android.widget.CheckBox) register.findViewById(R.id.cbAccept)).setChecked(true);
        click(register, R.id.tvTitleCheckButton);
        Activity region = next(register);

        assertEquals(RegionActivity.class, region.getClass());
        assertEquals(cn.trinea.android.common.a.a_2.a(PASSWORD), standIn.server.store.findAccount(MOBILE).passwordHash);
        assertTrue(standIn.server.store.sessions.containsKey(SignApplication.getInstance().getAccountId()));
        assertEquals(standIn.server.store.findAccount(MOBILE).uid, JPushInterface.getAlias());
    }

    @Test
    public void registerRejectsAWrongCodeAWeakPasswordAndAMismatch() throws Exception {
        configure();
        Activity register = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
        type(register, R.id.etMobile, MOBILE);
        click(register, R.id.btSendVerificationCode);
        StandIn.idleUntil(() -> standIn.server.store.codes.get(MOBILE) != null);
        String code = standIn.server.store.codes.get(MOBILE);
        ((android.widget.CheckBox) register.findViewById(R.id.cbAccept)).setChecked(true);

        type(register, R.id.etVerificationCode, code);
        type(register, R.id.etPassword, "abcdefgh");
        type(register, R.id.etPassword2, "abcdefgh");
        click(register, R.id.tvTitleCheckButton);
        assertEquals("密码须同时包含字母和数字", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etPassword, "Ab1");
        click(register, R.id.tvTitleCheckButton);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("6"));

        type(register, R.id.etPassword, PASSWORD);
        type(register, R.id.etPassword2, PASSWORD + "x");
        click(register, R.id.tvTitleCheckButton);
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());

        type(register, R.id.etPassword2, PASSWORD);
        type(register, R.id.etVerificationCode, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tvTitleCheckButton);
        StandIn.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.idleAWhile();
        assertNull(standIn.server.store.findAccount(MOBILE));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void recoverAPasswordBySmsThenTheNewOneWorksAndTheOldOneFails() throws Exception {
        recoverAndCheck(MOBILE);
    }

    @Test
    public void recoverAPasswordByEmail() throws Exception {
        recoverAndCheck("li@example.com");
    }

    private void recoverAndCheck(String name) throws Exception {
        configure();
        Accounts.addAccount(standIn.server.store, name, PASSWORD);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, name);
        Activity find = open(login, R.id.tvFindPwd);
        assertEquals(FindPwdActivity.class, find.getClass());
        assertEquals(name, text(find, R.id.etUserName));

        click(find, R.id.btSendVerificationCode);
        StandIn.idleUntil(() -> find.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        assertTrue(text(find, R.id.tvTip).contains(name));
        String code = standIn.server.store.codes.get(name);
        type(find, R.id.etVerificationCode, code);
        Activity setPasswd = open(find, R.id.tvTitleCheckButton);
        assertEquals(SetPasswdActivity.class, setPasswd.getClass());

        String newPassword = "Xyz67890";
        type(setPasswd, R.id.etPassword, newPassword);
        type(setPasswd, R.id.etPassword2, newPassword);
        Activity login2 = open(setPasswd, R.id.tvTitleCheckButton);
        assertEquals(LoginActivity.class, login2.getClass());
        assertEquals(name, text(login2, R.id.etUserName));

        submitLogin(login2, name, PASSWORD);
        StandIn.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DocumentRootActivity.class, logIn(name, newPassword).getClass());
    }

    @Test
    public void recoverRejectsAWrongCodeAndAWeakOrMismatchedPassword() throws Exception {
        configure();
        Accounts.addAccount(standIn.server.store, MOBILE, PASSWORD);
        Activity find = Robolectric.buildActivity(FindPwdActivity.class,
                new Intent().putExtra("username", MOBILE)).setup().get();
        click(find, R.id.btSendVerificationCode);
        StandIn.idleUntil(() -> standIn.server.store.codes.get(MOBILE) != null);
        String code = standIn.server.store.codes.get(MOBILE);
        type(find, R.id.etVerificationCode, code.equals("000000") ? "111111" : "000000");
        click(find, R.id.tvTitleCheckButton);
        StandIn.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(find).getNextStartedActivity());

        Activity setPasswd = Robolectric.buildActivity(SetPasswdActivity.class,
                new Intent().putExtra("username", MOBILE).putExtra("passwd_type", 0)).setup().get();
        type(setPasswd, R.id.etPassword, "12345678");
        type(setPasswd, R.id.etPassword2, "12345678");
        click(setPasswd, R.id.tvTitleCheckButton);
        assertEquals("密码须同时包含字母和数字", ShadowToast.getTextOfLatestToast());
        type(setPasswd, R.id.etPassword, "Xyz67890");
        click(setPasswd, R.id.tvTitleCheckButton);
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        // without a checked code the server refuses the reset
        type(setPasswd, R.id.etPassword2, "Xyz67890");
        click(setPasswd, R.id.tvTitleCheckButton);
        StandIn.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cn.trinea.android.common.a.a_2.a(PASSWORD), standIn.server.store.findAccount(MOBILE).passwordHash);
    }

    // --- helpers ---

    private void configure() {
        standIn.chooseServer();
        StandIn.restartApp();
    }

    /** An SMS arrives (a GSM deliver PDU in UCS-2), broadcast as the telephony service does. */
    private static void receiveSms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        int[] head = {0x00, 0x04, 0x08, 0x81, 0x01, 0x96, 0x00, 0x00, 0x00, 0x08,
                0x62, 0x21, 0x81, 0x21, 0x00, 0x00, 0x00, ud.length};
        for (int b : head) pdu.write(b);
        pdu.write(ud, 0, ud.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        StandIn.idleAWhile();
    }

    private static boolean isExit(Throwable e) {
        for (; e != null; e = e.getCause()) {
            if (e instanceof ExitCalled) return true;
        }
        return false;
    }

    private static class ExitCalled extends SecurityException {
    }

    /** Turns ChooseServerActivity's System.exit into an exception the test catches. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new ExitCalled();
        }
    }
}

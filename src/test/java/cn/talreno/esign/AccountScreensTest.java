package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.LoginActivity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.esign.view.Activity.SettingActivity;
import cn.talreno.esign.view.Activity.SignMainActivity;
import cn.talreno.stub.server.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the real screens against the stand-in: log in, log out, an expired
 * session, the tabs, the splash for a logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends StandInAccount {
    @Test
    public void logInWithMobileFillsTheNameSetsTheAliasAndOpensTheDocumentsTab() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);

        assertEquals(DocumentRootActivity.class, documents.getClass());
        String token = SignApplication.getInstance().getAccountId();
        assertTrue(standIn.server.store.sessions.containsKey(token));
        assertEquals(MOBILE, SignApplication.getInstance().getUserInfo().getMobile());
        // the push alias is the account's uid, as registration sets it
        assertEquals(standIn.server.store.findAccount(MOBILE).uid, JPushInterface.getAlias());

        // the next login screen offers the last name
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MOBILE, text(login, R.id.etUserName));
    }

    @Test
    public void logInWithEmail() throws Exception {
        Accounts.addAccount(standIn.server.store, "li@example.com", PASSWORD);
        Activity documents = logIn("li@example.com", PASSWORD);
        assertEquals(DocumentRootActivity.class, documents.getClass());
        assertEquals("li@example.com", SignApplication.getInstance().getUserInfo().getEmail());
    }

    @Test
    public void wrongPasswordOrUnknownAccountShowTheServersMessageAndStay() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submitLogin(login, MOBILE, "Abc99999");
        StandIn.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(SignApplication.getInstance().getAccountId());

        submitLogin(login, "13900139000", PASSWORD);
        StandIn.idleUntil(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logOutEndsTheSessionClearsTheAliasAndOpensTheLoginScreen() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);
        String token = SignApplication.getInstance().getAccountId();

        Activity mine = open(documents, R.id.main_tab_settings);
        assertEquals(MineActivity.class, mine.getClass());
        Activity settings = open(mine, R.id.ivSetting);
        assertEquals(SettingActivity.class, settings.getClass());

        settings.findViewById(R.id.btLogout).performClick();
        Activity login = next(settings);
        assertEquals(LoginActivity.class, login.getClass());
        StandIn.idleUntil(() -> !standIn.server.store.sessions.containsKey(token));
        StandIn.idleUntil(() -> "".equals(JPushInterface.getAlias()));
        assertNull(SignApplication.getInstance().getAccountId());
        assertEquals(MOBILE, text(login, R.id.etUserName));
    }

    @Test
    public void anExpiredSessionEndsAtTheLoginScreen() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);
        standIn.server.store.sessions.clear();

        // the mine tab loads the account; the server no longer knows the token
        click(documents, R.id.main_tab_settings);
        Activity mine = next(documents);
        Activity login = nextOf(mine, LoginActivity.class);
        assertEquals(LoginActivity.class, login.getClass());
        assertNull(SignApplication.getInstance().getAccountId());
    }

    @Test
    public void theThreeTabsOpenEachOther() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);

        Activity sign = open(documents, R.id.main_tab_sign);
        assertEquals(SignMainActivity.class, sign.getClass());
        Activity mine = open(sign, R.id.main_tab_settings);
        assertEquals(MineActivity.class, mine.getClass());
        assertEquals(DocumentRootActivity.class, open(mine, R.id.main_tab_document).getClass());
        assertEquals(SignMainActivity.class, open(mine, R.id.main_tab_sign).getClass());
        assertEquals(DocumentRootActivity.class, open(sign, R.id.main_tab_document).getClass());
        assertEquals(MineActivity.class, open(documents, R.id.main_tab_settings).getClass());
        // the mine tab's own button stays on it
        click(mine, R.id.main_tab_settings);
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void theSplashOpensTheDocumentsTabForALoggedInAccount() throws Exception {
        Activity documents = logIn(MOBILE, PASSWORD);
        StandIn.restartApp();
        while (shadowOf(documents).getNextStartedActivity() != null) { }

        Activity splash = AppStart.launch(AppStart.launcherIntent());
        Activity next = AppStart.next(splash, 4000);
        assertEquals(DocumentRootActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
    }
}

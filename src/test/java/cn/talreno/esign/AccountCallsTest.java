package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.trinea.android.common.a.c;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.PersonPresenter;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.view.mvp.SignFlowView;
import cn.talreno.esign.view.mvp.SignerStateView;
import cn.talreno.stub.server.Accounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request layer against the stand-in, through the app's presenters: how BaseRequest parses an
 * error answer, and the session-expired codes presenter2.BasePresenter handles. The account jobs
 * themselves run through the screens (AccountScreensTest, AccountSetupScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest extends StandInAccount {
    @Test
    public void errorAnswersReachTheViewWithCodeMessageAndShowFlag() throws Exception {
        Views views = new Views();
        RegisterPresenter presenter = new RegisterPresenter(views.login);

        presenter.register(MOBILE, "wrong-" + PASSWORD, LoginType.UserName_Password);
        StandIn.idleUntil(() -> views.loginAnswer != null);
        assertEquals(Accounts.WRONG_PASSWORD, c.a(views.loginAnswer, "errCode", -1));
        assertEquals("密码错误", c.a(views.loginAnswer, "msg", ""));
        assertTrue(c.a(views.loginAnswer, "errShow", false));
        assertNull(SignApplication.getInstance().getAccountId());

        views.loginAnswer = null;
        presenter.register("13900139000", PASSWORD, LoginType.UserName_Password);
        StandIn.idleUntil(() -> views.loginAnswer != null);
        assertEquals(Accounts.NO_SUCH_ACCOUNT, c.a(views.loginAnswer, "errCode", -1));
        assertEquals("该账号不存在", c.a(views.loginAnswer, "msg", ""));

        standIn.stop();
        views.loginAnswer = null;
        presenter.register(MOBILE, PASSWORD, LoginType.UserName_Password);
        StandIn.idleUntil(() -> views.loginAnswer != null);
        assertEquals(-1, c.a(views.loginAnswer, "errCode", 0));
        assertEquals("服务器连接失败", c.a(views.loginAnswer, "msg", ""));
    }

    @Test
    public void sessionExpiredCodesResetTheUserAndCloseTheProgress() throws Exception {
        StateView view = new StateView();
        PersonPresenter presenter = new PersonPresenter(view);

        logIn();
        presenter.loadData();
        StandIn.idleUntil(() -> view.account != null);
        assertEquals(MOBILE, view.account.getMobile());

        // the token the server no longer knows: its own answer
        standIn.server.store.sessions.clear();
        presenter.loadData();
        StandIn.idleUntil(() -> view.dismissed == 1);
        assertNull(SignApplication.getInstance().getAccountId());
        assertEquals("登录信息失效，请重新登录！", view.messages.get(0));

        // each code of BasePresenter's list does the same; another error only shows its message
        int[] expired = {10101, 2022, 5001, 5004, 10000, 1007};
        for (int i = 0; i < expired.length; i++) {
            logIn();
            standIn.server.failNext(Accounts.INFO_PATH, expired[i], "x");
            presenter.loadData();
            final int n = i + 2;
            StandIn.idleUntil(() -> view.dismissed == n);
            assertNull("code " + expired[i], SignApplication.getInstance().getAccountId());
        }
        logIn();
        standIn.server.failNext(Accounts.INFO_PATH, 5005, "系统繁忙");
        view.messages.clear();
        presenter.loadData();
        StandIn.idleUntil(() -> !view.messages.isEmpty());
        assertEquals("系统繁忙", view.messages.get(0));
        assertEquals(7, view.dismissed);
        assertNotNull(SignApplication.getInstance().getAccountId());
    }

    /** Logs in through the app's login presenter and waits for the token. */
    private void logIn() {
        Views views = new Views();
        new RegisterPresenter(views.login).register(MOBILE, PASSWORD, LoginType.UserName_Password);
        StandIn.idleUntil(() -> views.loginAnswer != null);
        assertNotNull(SignApplication.getInstance().getAccountId());
    }

    /** The login screen's side of the login presenter (RegisterPresenter). */
    static class Views {
        JSONObject loginAnswer;
        JSONObject userAnswer;

        final SignFlowView login = new SignFlowView() {
            public void onSignStart(ApiResult result) { }
            public void onSignStep(JSONObject json) { userAnswer = json; }
            public void onSignSuccess(JSONObject json) { userAnswer = json; }
            public void onSignFail(JSONObject json) { loginAnswer = json; }
            public void onSignCancel(JSONObject json) { loginAnswer = json; }
            public void onSignProgress(JSONObject json) { }
            public void showMessage(String message) { }
            public void dismissProgress() { }
        };
    }

    /** A screen showing the account (the real-name screens' view). */
    static class StateView implements SignerStateView {
        AccountInfo account;
        int dismissed;
        final List<String> messages = new ArrayList<>();

        public void onSignerEnabled(AccountInfo accountInfo) { account = accountInfo; }
        public void onSignerDisabled(AccountInfo accountInfo) { account = accountInfo; }
        public void showMessage(String message) { messages.add(message); }
        public void dismissProgress() { dismissed++; }
    }
}

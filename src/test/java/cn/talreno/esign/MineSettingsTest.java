package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.trinea.android.common.a.a_2;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.ResultCallback;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.ActionPresenter;
import cn.talreno.esign.presenter2.PersonalPresenter;
import cn.talreno.esign.presenter2.SignPresenter2;
import cn.talreno.esign.presenter2.TemplatePresenter2;
import cn.talreno.esign.view.mvp.DocumentSignView;
import cn.talreno.esign.view.mvp.JsonResultView;
import cn.talreno.esign.view.mvp.ResultView;
import cn.talreno.esign.view.mvp.TextEntryView;
import cn.talreno.stub.server.Profile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the Mine tab and settings calls through the app's presenters against the stand-in: a
 * wrong old sign password and a new one without the right answer are refused; an empty feedback is
 * not stored. (The jobs themselves are driven through the screens in MineTabTest and
 * SettingsScreensTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest extends StandInAccount {
    @Test
    public void signPasswordResetRefusesAWrongOldOneAndASetWithoutTheRightAnswer() throws Exception {
        Screens.logInCalls(MOBILE, PASSWORD);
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

        // by the old sign password (ResetPwdActivity, then ChangePwdActivity)
        ViewRecorder change = new ViewRecorder();
        PersonalPresenter personal = new PersonalPresenter(change.view(JsonResultView.class));
        personal.submitPersonal(a_2.a("654321"), "111111", 1);
        assertEquals("原密码错误", ((JSONObject) change.arg("onJsonFail")).getString("msg"));
        assertEquals(a_2.a("123456"), account.signPasswordHash);

        // by the answers (AnswerQuestionActivity, then SetPasswdActivity)
        ViewRecorder answer = new ViewRecorder();
        ActionPresenter questions = new ActionPresenter(answer.view(ResultView.class));
        questions.sendRequest(2, "北京");
        Object[] refused = answer.take("onResultFull");
        assertEquals("答案错误", refused[2]);
        assertFalse(setPasswordWithoutCode(MOBILE, "333333", 1));
        assertEquals(a_2.a("123456"), account.signPasswordHash);
    }

    @Test
    public void anEmptyFeedbackIsNotStored() throws Exception {
        Screens.logInCalls(MOBILE, PASSWORD);
        ViewRecorder screen = new ViewRecorder();
        TemplatePresenter2 presenter = new TemplatePresenter2(screen.view(TextEntryView.class));

        presenter.saveTemplate("  ", "", "");
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Profile.FEEDBACK_PATH) == 1);
        StandIn.idleAWhile();
        assertTrue(standIn.server.store.feedback.isEmpty());
    }

    /** SetPasswdActivity's call: a new password for the name, with no code. */
    private boolean setPasswordWithoutCode(String name, String password, int type) {
        Boolean[] ok = new Boolean[1];
        ApiClient.updatePassword(name, null, null, SignApplication.getInstance().getUserType(), a_2.a(password), type,
                new ResultCallback() {
                    public void onSuccess(JSONObject data) { ok[0] = true; }
                    public void onFailure(JSONObject data) { ok[0] = false; }
                });
        StandIn.idleUntil(() -> ok[0] != null);
        return ok[0];
    }
}

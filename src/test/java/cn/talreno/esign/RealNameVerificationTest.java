package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.trinea.android.common.a.a_2;
import cn.talreno.enums.LoginType;
import cn.talreno.esign.idcard.FileRef;
import cn.talreno.esign.idcard.IdCardResponse;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;
import cn.talreno.esign.presenter2.CollectPresenter;
import cn.talreno.esign.presenter2.AvatarPresenter;
import cn.talreno.esign.presenter2.IdCardPresenter;
import cn.talreno.esign.presenter2.PersonPresenter;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.presenter2.SignPresenter2;
import cn.talreno.esign.presenter2.UploadPresenter;
import cn.talreno.esign.view.mvp.DocumentShareView;
import cn.talreno.esign.view.mvp.DocumentSignView;
import cn.talreno.esign.view.mvp.FileActionView;
import cn.talreno.esign.view.mvp.MemberView;
import cn.talreno.esign.view.mvp.SignFlowView;
import cn.talreno.esign.view.mvp.SignPadView;
import cn.talreno.esign.view.mvp.SignatureImageView;
import cn.talreno.esign.view.mvp.SignerPickView;
import cn.talreno.esign.view.mvp.SignerSelectView;
import cn.talreno.esign.view.mvp.SignerStateView;
import cn.talreno.esign.view.mvp.SignerToggleView;
import cn.talreno.esign.view.mvp.UserInfoView;
import cn.talreno.stub.server.Verification;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.talreno.esign.view.Activity.Auth.AuthStep4Activity;
import cn.talreno.esign.view.Activity.Face.FaceStep3Activity;
import cn.talreno.esign.view.Activity.RegionActivity;
import cn.talreno.esign.view.Activity.Face.JunYuAuthActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-name verification against the stand-in, through the presenters of the verification screens:
 * the mainland face flow (ID card upload and OCR, the comparison, sign password and questions), ID
 * photos for review, the bank-card flow's server side, papers from Hong Kong/Macau/Taiwan with the
 * remittance check; and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerificationTest extends StandInAccount {
    private static final String NAME = "张三";
    private static final String ID_NO = "110101199003071233";

    private Verification verification;
    private final List<String> messages = new ArrayList<>();

    @Before
    public void logInFirst() {
        verification = Verification.of(standIn.server);
        logIn();
    }

    @Test
    public void faceFlowReadsTheCardComparesAndVerifiesTheAccount() throws Exception {
        File front = photo("front", "身份证正面 " + NAME);
        verification.putIdCard(Files.readAllBytes(front.toPath()), NAME, ID_NO);
        Card card = new Card();
        UploadPresenter uploader = new UploadPresenter(card);
        String key = upload(uploader, front);

        uploader.sendUpload(key);
        StandIn.idleUntil(() -> card.junYu != null || card.error != null);
        assertEquals(NAME, card.junYu.card.name);
        assertEquals(ID_NO, card.junYu.card.certId);
        assertEquals("男", card.junYu.card.sex);
        uploader.checkUpload(key, "session-1");
        StandIn.idleUntil(() -> card.yiTu != null || card.error != null);
        assertEquals(NAME, card.yiTu.result.idCardResult.name);
        assertEquals(ID_NO, card.yiTu.result.idCardResult.citizenId);

        // WaitFaceAllCompareActivity (JunYu): name, number, mobile, accountUid, photos, times, card key
        Compare compare = compare(NAME, ID_NO, key);
        assertEquals(account.uid, compare.uid);
        assertEquals("9", account.status);

        // SignPwdAndQuestionActivity: sign password, then name, number and questions
        Signing signing = new Signing();
        SignPresenter2 sign = new SignPresenter2(signing);
        sign.saveCode("135790");
        StandIn.idleUntil(() -> signing.passwordSaved);
        AccountInfo profile = new AccountInfo();
        profile.setName(NAME);
        profile.setIdNo(ID_NO);
        profile.setPwdRequest("我的出生地");
        profile.setPwdHash(a_2.a("北京"));
        profile.setPwdRequest2("我的小学");
        profile.setPwdHash2(a_2.a("实验小学"));
        sign.saveProfile(profile);
        StandIn.idleUntil(() -> signing.profileSaved);
        assertEquals(a_2.a("135790"), account.signPasswordHash);

        AccountInfo shown = refresh();
        assertEquals("9", shown.getStatus());
        assertEquals(NAME, shown.getName());
        assertEquals(ID_NO, shown.getIdNo());
        assertEquals("我的出生地", shown.getPwdRequest());
    }

    @Test
    public void faceFlowFailuresKeepTheAccountUnverified() throws Exception {
        File unknown = photo("unknown", "not a card on the server");
        Card card = new Card();
        UploadPresenter uploader = new UploadPresenter(card);
        uploader.sendUpload(upload(uploader, unknown));
        StandIn.idleUntil(() -> card.error != null);
        assertEquals(Verification.OCR_FAILED, card.error.errorCode);

        File front = photo("front", "身份证正面 " + NAME);
        verification.putIdCard(Files.readAllBytes(front.toPath()), NAME, ID_NO);
        String key = upload(uploader, front);
        assertEquals("身份信息与身份证照片不符，实名认证失败", compare("李四", ID_NO, key).error.message);

        verification.faceMismatch(ID_NO);
        Compare failed = compare(NAME, ID_NO, key);
        assertNull(failed.uid);
        assertEquals(Verification.COMPARE_FAILED, failed.error.errorCode);
        assertEquals("人脸比对未通过，实名认证失败", failed.error.message);
        assertEquals("1", refresh().getStatus());
    }

    @Test
    public void taiwanPapersAndTooManyWrongAmountsVoidTheVerification() throws Exception {
        // AuthTaiWanOrForeignStep1Activity, then AuthTaiWanStep3Activity's two photos
        Toggle toggle = new Toggle();
        new IdCardPresenter(toggle).saveIdCard(3, "林小明", "T1234567", "台湾银行", "台北分行", "6217000033334444");
        StandIn.idleUntil(() -> toggle.saved != null);
        Pick pick = new Pick();
        AvatarPresenter avatar = new AvatarPresenter(pick);
        String[] keys = new String[2];
        File permit = photo("tw-permit", "台胞证");
        File entry = photo("tw-entry", "入境证明");
        avatar.uploadAvatar(permit.getPath(), done(k -> keys[0] = k));
        avatar.uploadAvatar(entry.getPath(), done(k -> keys[1] = k));
        StandIn.idleUntil(() -> keys[0] != null && keys[1] != null);
        avatar.saveAvatar(keys[0], keys[1]);
        StandIn.idleUntil(() -> pick.account != null);
        assertEquals("5", refresh().getStatus());

        // AuthStep4Activity (from the Mine tab's "验证打款"): wrong amounts until the verification is void
        double amount = verification.record(account).remittance;
        Activity screen = AppStart.launch(new Intent(SignApplication.getInstance(), AuthStep4Activity.class)
                .putExtra("person_area", 3));
        for (int i = 1; i <= Verification.MAX_WRONG_AMOUNTS; i++) {
            ((EditText) screen.findViewById(R.id.etPrice)).setText(String.valueOf(amount + i));
            Thread.sleep(1100);
            screen.findViewById(R.id.tvTitleCheckButton).performClick();
            final int n = i;
            StandIn.idleUntil(() -> standIn.server.answeredCalls(Verification.PRICE_PATH) == n);
            StandIn.idleAWhile();
        }
        assertEquals("打款金额错误次数过多，请重新进行实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(RegionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("1", refresh().getStatus());
    }

    @Test
    public void faceStep3RefusesANonChineseNameAndABadIdNumberBeforeSending() throws Exception {
        // what IdCardCameraActivity leaves after the OCR, then the user's corrections
        CollectInfoInstance collected = CollectInfoInstance.getInstance(SignApplication.getInstance());
        collected.setName("Zhang San");
        collected.setIdcard(ID_NO);
        Activity screen = AppStart.launch(new Intent(SignApplication.getInstance(), FaceStep3Activity.class)
                .putExtra("entrance", "auth"));
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals("姓名必须全是中文", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etName)).setText(NAME);
        ((EditText) screen.findViewById(R.id.etIdNo)).setText("110101199003071234");
        Thread.sleep(1100);
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals("身份证号码校验错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.etIdNo)).setText(ID_NO);
        Thread.sleep(1100);
        screen.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(JunYuAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NAME, CollectInfoInstance.getInstance().getName());
        assertEquals(0, standIn.server.answeredCalls(Verification.JUNYU_COMPARE_PATH));
    }

    // ---- helpers

    private void logIn() {
        final JSONObject[] answer = new JSONObject[1];
        new RegisterPresenter(new SignFlowView() {
            public void onSignStart(ApiResult result) { }
            public void onSignStep(JSONObject json) { }
            public void onSignSuccess(JSONObject json) { }
            public void onSignFail(JSONObject json) { answer[0] = json; }
            public void onSignCancel(JSONObject json) { answer[0] = json; }
            public void onSignProgress(JSONObject json) { }
            public void showMessage(String message) { }
            public void dismissProgress() { }
        }).register(MOBILE, PASSWORD, LoginType.UserName_Password);
        StandIn.idleUntil(() -> answer[0] != null);
        assertNotNull(SignApplication.getInstance().getAccountId());
        refresh();
    }

    /** The account as the screens load it (and as SignApplication then holds it). */
    private AccountInfo refresh() {
        Person view = new Person();
        new PersonPresenter(view).loadData();
        StandIn.idleUntil(() -> view.loaded != null);
        return view.loaded;
    }

    private static File photo(String name, String content) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        f.deleteOnExit();
        Files.write(f.toPath(), (content + " " + System.nanoTime()).getBytes("UTF-8"));
        return f;
    }

    private String upload(UploadPresenter uploader, File file) {
        String[] key = new String[1];
        uploader.putObject(file.getName(), file.getPath(), done(k -> key[0] = k));
        StandIn.idleUntil(() -> key[0] != null);
        return key[0];
    }

    private static OSSCompletedCallback<PutObjectRequest, PutObjectResult> done(java.util.function.Consumer<String> key) {
        return new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onSuccess(PutObjectRequest request, PutObjectResult result) { key.accept(request.getObjectKey()); }
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException s) {
                throw new AssertionError("upload failed", e != null ? e : s);
            }
        };
    }

    /** WaitFaceAllCompareActivity's JunYu call: the liveness result against the card read by OCR. */
    private Compare compare(String name, String idNo, String cardKey) {
        CollectInfoInstance collected = CollectInfoInstance.getInstance(SignApplication.getInstance());
        collected.setName(name);
        collected.setIdcard(idNo);
        collected.setBodySuccess(true);
        FileRef record = new FileRef();
        record.url = "1200";
        record.ossKey = "3400";
        record.fileName = cardKey;
        Compare view = new Compare();
        new CollectPresenter(view).submitCollect(SignApplication.getInstance().getUserToken(),
                SignApplication.getInstance().getUserInfo().getAccountUid(), "", collected, record);
        StandIn.idleUntil(() -> view.uid != null || view.error != null);
        return view;
    }

    abstract class Screen implements cn.talreno.esign.view.mvp.BaseView {
        public void showMessage(String message) { messages.add(message); }
        public void dismissProgress() { }
    }

    class Card extends Screen implements MemberView {
        IdCardResponse junYu;
        OcrFrontResult yiTu;
        ApiResult error;
        public void onMemberChosen(IdCardResponse response) { junYu = response; }
        public void onMemberDocument(ApiResult result) { error = result; }
        public void onMemberRole(OcrFrontResult result) { yiTu = result; }
        public void onMemberRemove(ApiResult result) { error = result; }
    }

    class Compare extends Screen implements FileActionView {
        String uid;
        ApiResult error;
        public void onFileName(String name) { uid = name; }
        public void onFileSelected(ApiResult result) { error = result; }
        public void onFileError(String message) { uid = message; }
        public void onFileRemoved(ApiResult result) { error = result; }
    }

    class Signing extends Screen implements DocumentSignView {
        boolean passwordSaved, profileSaved;
        public void onSignData(JSONObject json) { profileSaved = true; }
        public void onSignDocument(ApiResult result) { }
        public void onSignSigner(AccountInfo accountInfo) { }
        public void onSignFailed(JSONObject json) { passwordSaved = true; }
        public void onSignDone(ApiResult result) { }
        public void onSignExtra(JSONObject json) { }
    }

    class Share extends Screen implements DocumentShareView {
        AccountInfo saved;
        public void onShareDocument(ApiResult result) { }
        public void onShareSigner(AccountInfo accountInfo) { saved = accountInfo; }
        public void onShareLink(String url, String message) { }
        public void onShareCancel(ApiResult result) { }
    }

    class Bank extends Screen implements UserInfoView {
        boolean passwordSaved, payTypeSet;
        String saved;
        public void onUserData(JSONObject json) { passwordSaved = true; }
        public void onUserName(String name) { saved = name; }
        public void onUserSigner(AccountInfo accountInfo) { }
        public void onUserUpdate(JSONObject json) { payTypeSet = true; }
        public void onUserAvatar(JSONObject json) { }
        public void onUserStatus(JSONObject json) { }
        public void onUserError(JSONObject json) { }
    }

    class Person extends Screen implements SignerStateView {
        AccountInfo saved, loaded;
        public void onSignerEnabled(AccountInfo accountInfo) { saved = accountInfo; }
        public void onSignerDisabled(AccountInfo accountInfo) { loaded = accountInfo; }
    }

    class Toggle extends Screen implements SignerToggleView {
        AccountInfo saved;
        public void onToggleOn(AccountInfo accountInfo) { saved = accountInfo; }
        public void onToggleOff(AccountInfo accountInfo) { }
    }

    class Cert extends Screen implements SignatureImageView {
        boolean passwordSaved, saved;
        public void onImageData(JSONObject json) { passwordSaved = true; }
        public void onImageSigner(AccountInfo accountInfo) { saved = true; }
    }

    class Picked extends Screen implements SignerSelectView {
        AccountInfo account;
        public void onSignerPicked(AccountInfo a) { account = a; }
    }

    class Pick extends Screen implements SignerPickView {
        AccountInfo account;
        public void onPickSigner(AccountInfo a) { account = a; }
    }

    class Pad extends Screen implements SignPadView {
        boolean done;
        ApiResult error;
        public void onPadData(JSONObject json) { done = true; }
        public void onPadDocument(ApiResult result) { error = result; }
    }
}

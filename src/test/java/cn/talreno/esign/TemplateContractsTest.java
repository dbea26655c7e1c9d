package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.talreno.enums.LoginType;
import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.model2.PageKeysResponse;
import cn.talreno.esign.presenter.user.AccountPresenter;
import cn.talreno.esign.presenter.user.MainPresenter;
import cn.talreno.esign.presenter2.RegisterPresenter;
import cn.talreno.esign.presenter2.UploadPresenter4;
import cn.talreno.esign.view.mvp.CertificateView;
import cn.talreno.esign.view.mvp.FolderView;
import cn.talreno.esign.view.mvp.SealImageView;
import cn.talreno.esign.view.mvp.SealPreviewView;
import cn.talreno.esign.view.mvp.ShareView;
import cn.talreno.esign.view.mvp.SignFlowView;
import cn.talreno.esign.view.mvp.SignerDetailView;
import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Contracts;
import cn.talreno.stub.server.Templates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The template jobs' rules on the error paths, through the template screens' presenters against the stand-in:
 * a required field left empty, a wrong SMS code, a half-signed contract (the jobs themselves run through
 * the screens in TemplateJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateContractsTest extends StandInAccount {
    private static final String AGENT = MOBILE;
    private static final String LESSOR = "13900000001";
    private static final String LESSEE = "13900000002";

    private Accounts.Account agent;
    private int rent;

    @Before
    public void templates() throws Exception {
        agent = account;
        rent = Templates.addRent(standIn.server);
        final JSONObject[] login = new JSONObject[1];
        new RegisterPresenter(new SignFlowView() {
            public void onSignStart(ApiResult result) { }
            public void onSignStep(JSONObject json) { }
            public void onSignSuccess(JSONObject json) { }
            public void onSignFail(JSONObject json) { login[0] = json; }
            public void onSignCancel(JSONObject json) { login[0] = json; }
            public void onSignProgress(JSONObject json) { }
            public void showMessage(String message) { }
            public void dismissProgress() { }
        }).register(AGENT, PASSWORD, LoginType.UserName_Password);
        StandIn.idleUntil(() -> login[0] != null);
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndNoContractKept() throws Exception {
        Screen screen = new Screen();
        checkMobile(screen, LESSOR);
        checkMobile(screen, LESSEE);
        new MainPresenter(screen).purchaseVip(rent, filled("").toString());
        StandIn.idleUntil(() -> screen.error != null);
        assertEquals("租期与租金月租金不能为空", screen.error.message);
        assertTrue(Contracts.of(standIn.server).contracts.isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheUncheckedSignerCannotSign() throws Exception {
        Screen screen = new Screen();
        AccountPresenter sms = new AccountPresenter(screen);
        sms.requestVerification(LESSOR);
        StandIn.idleUntil(() -> screen.codeSent);
        String code = standIn.server.store.codes.get(LESSOR);
        sms.loginAccount(LESSOR, code.equals("000000") ? "111111" : "000000");
        StandIn.idleUntil(() -> screen.error != null);
        assertEquals("验证码错误", screen.error.message);
        assertFalse(screen.checked);

        screen.error = null;
        checkMobile(screen, LESSEE);
        new MainPresenter(screen).purchaseVip(rent, filled("750").toString());
        StandIn.idleUntil(() -> screen.error != null);
        assertEquals("出租方的手机号未通过短信验证", screen.error.message);
        assertTrue(Contracts.of(standIn.server).contracts.isEmpty());
    }

    @Test
    public void aHalfSignedContractCannotBePreserved() throws Exception {
        Screen screen = new Screen();
        checkMobile(screen, LESSOR);
        checkMobile(screen, LESSEE);
        new MainPresenter(screen).purchaseVip(rent, filled("750").toString());
        StandIn.idleUntil(() -> screen.docId != 0);
        UploadPresenter4 signing = new UploadPresenter4(screen);
        String key = signByHand(screen, signing, screen.url, 1);
        Contracts.Contract held = Contracts.of(standIn.server).contracts.get(screen.docId);

        signing.signWithData("租房合同", agent.uid, null, key, "" + screen.docId);
        StandIn.idleUntil(() -> screen.imageError != null);
        assertEquals("合同尚未签署完成", screen.imageError.optString("msg"));
        assertEquals(1, held.status);
    }

    private void checkMobile(Screen screen, String mobile) {
        AccountPresenter sms = new AccountPresenter(screen);
        screen.codeSent = false;
        sms.requestVerification(mobile);
        StandIn.idleUntil(() -> screen.codeSent);
        String code = standIn.server.store.codes.get(mobile);
        assertNotNull(code);
        screen.checked = false;
        sms.loginAccount(mobile, code);
        StandIn.idleUntil(() -> screen.checked);
    }

    private String signByHand(Screen screen, UploadPresenter4 signing, String key, int n) throws Exception {
        signing.signWithColor(agent.uid, handSignature(), 1);
        StandIn.idleUntil(() -> screen.seals.size() == n);
        screen.signedKey = null;
        signing.signWithPosition(agent.uid, key, "0", "" + screen.docId, 1, "1", 100 * n, 100,
                screen.seals.get(n - 1), 0);
        StandIn.idleUntil(() -> screen.signedKey != null);
        assertFalse(key.equals(screen.signedKey));
        return screen.signedKey;
    }

    /** What HandSignActivity saves: dark strokes on white. */
    private static String handSignature() throws Exception {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 100);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(6));
        g.drawLine(20, 70, 180, 30);
        g.dispose();
        File file = File.createTempFile("hand", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** The contract and signer values as TempAccountActivity.toJson sends them. */
    private static JSONObject filled(String price) throws Exception {
        JSONObject data = new JSONObject();
        data.put("house", new JSONObject().put("address", "杭州市西湖区某路1号").put("area", "90")
                .put("useArea", "80").put("equip", "冰箱洗衣机空调"));
        data.put("lease", new JSONObject().put("startDate", "2026-01-01").put("endDate", "2026-12-31")
                .put("price", price).put("penalty", "300"));
        data.put("lessor", new JSONObject().put("name", "张三").put("idNo", "330100198001010011").put("mobile", LESSOR));
        data.put("lessee", new JSONObject().put("name", "李四").put("idNo", "330100199001010022").put("mobile", LESSEE));
        data.put("facilities", new JSONObject().put("item", "冰箱").put("count", "1"));
        return data;
    }

    /** The template screens' side of the presenters. */
    static class Screen implements CertificateView, ShareView, SignerDetailView, SealImageView, SealPreviewView,
            FolderView {
        final List<PageInfo> pages = new ArrayList<>();
        boolean codeSent;
        boolean checked;
        ApiResult error;
        int docId;
        String url;
        Document document;
        SignPosition pageImages;
        final List<String> seals = new ArrayList<>();
        final List<Integer> sealIds = new ArrayList<>();
        String signedKey;
        int preserved;
        JSONObject imageError;
        PageKeysResponse preview;

        public void onCertificateChosen(PageInfo pageInfo) { pages.add(pageInfo); }
        public void onCertificateData(JSONObject json) { }
        public void onShareDocument(ApiResult result) { error = result; }
        public void onShareData(JSONObject json) { codeSent = true; }
        public void onShareRevoke(ApiResult result) { error = result; }
        public void onShareDone() { checked = true; }
        public void onDetailResult(int docId, String url) { this.docId = docId; this.url = url; }
        public void onDetailDocument(ApiResult result) { error = result; }
        public void onDetailFolder(Document document) { this.document = document; }
        public void onDetailTemplate(SignPosition position) { pageImages = position; }
        public void onDetailData(JSONObject json) { }
        public void onDetailError(JSONObject json) { }
        public void onImageData(JSONObject json) { imageError = json; }
        public void onImageNamed(String name, int certId, String sealData) { sealIds.add(certId); seals.add(sealData); }
        public void onImageIndex(int docId) { preserved = docId; }
        public void onImageItem(Seal seal) { }
        public void onImagePath(String key) { signedKey = key; }
        public void onImageSigner(AccountInfo accountInfo) { }
        public void onImageUpdate(JSONObject json) { imageError = json; }
        public void onImageError(JSONObject json) { imageError = json; }
        public void onImageExtra(JSONObject json) { }
        public void onPreviewDocument(ApiResult result) { error = result; }
        public void onPreviewResult(int docId, String url) { this.docId = docId; this.url = url; }
        public void onFolderChosen(PageKeysResponse response) { preview = response; }
        public void onFolderDocument(ApiResult result) { error = result; }
        public void showMessage(String message) { }
        public void dismissProgress() { }
    }
}

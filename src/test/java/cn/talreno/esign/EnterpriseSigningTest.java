package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.DocumentInfo;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.presenter2.SignSettingsPresenter;
import cn.talreno.esign.view.Activity.Ent.EntListActivity;
import cn.talreno.esign.view.Activity.Ent.EntRootActivity;
import cn.talreno.esign.view.mvp.SignSettingsView;
import cn.talreno.stub.server.Enterprise;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Enterprise (business-admin) signing against the stand-in: the counts (EntRootActivity) and the
 * batch-signing call's refusal without documents, through the presenter (the screens' jobs are in
 * EnterpriseScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSigningTest extends EnterpriseSetup {
    private final List<String> messages = new ArrayList<>();

    /** Another enterprise, where the chairman is the contact. */
    @Before
    public void anotherEnterprise() {
        ba.addMember(ba.addEnterprise("另一家公司"), other, "contact");
    }

    @Test
    public void rootShowsTheCountsAndOpensTheEnterprisesOfAStatus() throws Exception {
        // EntRootActivity: the counts per status; a row opens the enterprises of that status
        Activity screen = AppStart.launch(new Intent(SignApplication.getInstance(), EntRootActivity.class));
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Enterprise.ENTERPRISE_PATH) >= 3);
        StandIn.idleAWhile();
        TextView forMe = screen.findViewById(R.id.tvDocForMeCount);
        TextView forTa = screen.findViewById(R.id.tvDocForTaCount);
        assertEquals("2", forMe.getText().toString());
        assertEquals(View.VISIBLE, forMe.getVisibility());
        assertEquals("1", forTa.getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvDocCompleteCount).getVisibility());
        screen.findViewById(R.id.llSignWaitForMe).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EntListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SignerStatus.iSign, next.getSerializableExtra("doc_type"));
    }

    @Test
    public void batchSigningWithNoDocumentSelectedIsRefused() throws Exception {
        Docs docs = new Docs();
        SignSettingsPresenter presenter = new SignSettingsPresenter(docs);
        presenter.loadDocument(MOBILE);
        StandIn.idleUntil(() -> docs.codeSent != null);
        String code = standIn.server.store.codes.get(MOBILE);
        assertNotNull(code);
        presenter.saveDocument(new JSONArray(), signatureImage(), String.valueOf(ent.id), code);
        StandIn.idleUntil(() -> docs.failed != null);
        assertEquals("请选择要签署的文件", docs.failed.message);
        assertEquals(2, docsOf(presenter, docs, SignerStatus.iSign).size());
    }

    // ---- helpers

    private List<DocumentInfo> docsOf(SignSettingsPresenter presenter, Docs docs, SignerStatus status) {
        docs.list = null;
        presenter.loadDocumentPage(String.valueOf(ent.id), status, 1, 20);
        StandIn.idleUntil(() -> docs.list != null);
        return docs.list.documents;
    }

    /** What HandSignActivity saves and EntDocListActivity reads back (DialogUtil.readFileContent). */
    private static String signatureImage() throws Exception {
        BufferedImage image = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 200, 80);
        g.setColor(java.awt.Color.BLACK);
        g.drawLine(10, 60, 190, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    abstract class Screen implements cn.talreno.esign.view.mvp.BaseView {
        public void showMessage(String message) { messages.add(message); }
        public void dismissProgress() { }
    }

    class Docs extends Screen implements SignSettingsView {
        DocumentListResponse list;
        ApiResult codeSent, failed;
        Boolean signed;
        AccountResponse member;
        public void onSettingsItem(DocumentListResponse response) { list = response; }
        public void onSettingsDocument(ApiResult result) { }
        public void onSettingsOption(AccountResponse response) { member = response; }
        public void onSettingsToggle(boolean showToast) { signed = true; }
        public void onSettingsSave(ApiResult result) { failed = result; }
        public void onSettingsReset(ApiResult result) { }
        public void onSettingsApply(ApiResult result) { codeSent = result; }
        public void onSettingsClose(ApiResult result) { codeSent = result; }
    }
}

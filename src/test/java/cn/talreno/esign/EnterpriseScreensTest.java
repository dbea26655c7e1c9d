package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.view.Activity.Ent.EntDocDetailActivity;
import cn.talreno.esign.view.Activity.Ent.EntDocListActivity;
import cn.talreno.esign.view.Activity.Ent.EntListActivity;
import cn.talreno.esign.view.Activity.Ent.EntRootActivity;
import cn.talreno.esign.view.Activity.HandSignActivity;
import cn.talreno.esign.view.Activity.ImageAlbum.EntDocImageAlbumActivity;
import cn.talreno.esign.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;
import cn.talreno.esign.view.AlbumViewPager;
import cn.talreno.stub.server.Enterprise;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Enterprise (business-admin) signing through the Ent screens, logged in, against the stand-in: the
 * enterprises of a status (EntListActivity), their documents with pull to refresh (EntDocListActivity),
 * batch signing ("一键签署": drawn signature, SMS code, progress), a document's detail and pages
 * (EntDocDetailActivity, EntDocImageAlbumActivity) and a stored file's pages (OssKeyImageAlbumActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseScreensTest extends EnterpriseSetup {
    @Test
    public void enterprisesThenTheirDocumentsWithPullToRefresh() throws Exception {
        Activity ents = AppStart.launch(new Intent(SignApplication.getInstance(), EntListActivity.class)
                .putExtra("doc_type", SignerStatus.iSign));
        StandIn.idleUntil(() -> names(ents).contains("示例科技有限公司"));
        assertEquals(1, names(ents).size());

        row(ents, "示例科技有限公司").performClick();
        Activity docs = AppStart.launch(shadowOf(ents).getNextStartedActivity());
        StandIn.idleUntil(() -> names(docs).size() == 2);
        assertEquals("一键签署", ((TextView) docs.findViewById(R.id.tvTitleCheckButton)).getText().toString());
        assertTrue(names(docs).contains("保密协议"));

        // a new document arrives: pulled down, it shows; pulled up, there is no further page
        ba.addDocument(ent, "租赁合同", 1, me);
        pull(docs.findViewById(R.id.listView), true);
        StandIn.idleUntil(() -> names(docs).size() == 3);
        pull(docs.findViewById(R.id.listView), false);
        StandIn.idleAWhile();
        assertEquals(3, names(docs).size());
        assertEquals(View.VISIBLE, docs.findViewById(R.id.listView).getVisibility());
        assertFalse(docs.findViewById(R.id.rlIntroduction).isShown());

        // many documents: a row scrolled into view opens its own document
        for (int i = 1; i <= 15; i++) ba.addDocument(ent, "建材供货单-" + i, 1, me);
        pull(docs.findViewById(R.id.listView), true);
        ListView list = list(docs);
        StandIn.idleUntil(() -> list.getAdapter().getCount() > 18);
        list.scrollListBy(list.getHeight());
        StandIn.idleUntil(() -> names(docs).contains("建材供货单-15"));
        row(docs, "建材供货单-15").performClick();
        Intent opened = shadowOf(docs).getNextStartedActivity();
        assertEquals("建材供货单-15", ((cn.talreno.esign.model2.DocumentInfo) opened.getSerializableExtra("doc")).docName);

        // more than a page (10 enterprises, 20 documents): opened anew the first page shows, pulled up the next
        for (int i = 16; i <= 20; i++) ba.addDocument(ent, "建材供货单-" + i, 1, me);
        for (int i = 1; i <= 10; i++) {
            Enterprise.Ent more = ba.addEnterprise("企业" + i);
            ba.addMember(more, me, "contact");
            ba.addDocument(more, "合同", 1, me);
        }
        Activity allEnts = AppStart.launch(new Intent(SignApplication.getInstance(), EntListActivity.class)
                .putExtra("doc_type", SignerStatus.iSign));
        StandIn.idleUntil(() -> shown(list(allEnts)) == 10);
        pull(allEnts.findViewById(R.id.listView), false);
        StandIn.idleUntil(() -> shown(list(allEnts)) == 11);
        Activity allDocs = AppStart.launch(new Intent(SignApplication.getInstance(), EntDocListActivity.class)
                .putExtra("doc_type", SignerStatus.iSign).putExtra("entId", String.valueOf(ent.id)));
        StandIn.idleUntil(() -> shown(list(allDocs)) == 20);
        pull(allDocs.findViewById(R.id.listView), false);
        StandIn.idleUntil(() -> shown(list(allDocs)) == 23);

        // no document signed yet: the note shows in the list's place
        Activity none = AppStart.launch(new Intent(SignApplication.getInstance(), EntDocListActivity.class)
                .putExtra("doc_type", SignerStatus.signed).putExtra("entId", String.valueOf(ent.id)));
        StandIn.idleUntil(() -> none.findViewById(R.id.rlIntroduction).isShown());
        assertFalse(none.findViewById(R.id.listView).isShown());
    }

    @Test
    public void batchSigningWithDrawnSignatureAndSmsCode() throws Exception {
        Activity docs = docList();
        docs.findViewById(R.id.tvTitleCheckButton).performClick();
        Intent draw = shadowOf(docs).getNextStartedActivity();
        assertEquals(HandSignActivity.class.getName(), draw.getComponent().getClassName());
        Activity pad = AppStart.launch(draw);
        View signature = pad.findViewById(R.id.signature_pad);
        stroke(signature);
        pad.findViewById(R.id.tvTitleCheckButton).performClick();
        assertTrue(pad.isFinishing());
        shadowOf(docs).receiveResult(draw, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(codeDialog.isShowing());
        codeDialog.findViewById(R.id.btSendVerificationCode).performClick();
        StandIn.idleUntil(() -> standIn.server.store.codes.get(MOBILE) != null);
        String code = standIn.server.store.codes.get(MOBILE);

        // a wrong code: the progress ends with the server's message, nothing is signed
        ((TextView) codeDialog.findViewById(R.id.etVerificationCode)).setText(code.equals("000000") ? "111111" : "000000");
        codeDialog.findViewById(R.id.btConfirm).performClick();
        StandIn.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(both.signers.get(0).signed);

        // "一键签署" again: the drawn signature is kept, the code dialog comes back
        String before = both.ossKey;
        docs.findViewById(R.id.tvTitleCheckButton).performClick();
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertTrue(codeDialog.isShowing());
        ((TextView) codeDialog.findViewById(R.id.etVerificationCode)).setText(code);
        codeDialog.findViewById(R.id.btConfirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progressBar));
        StandIn.idleUntil(() -> "签署成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(both.signers.get(0).signed);
        assertTrue(mine.complete());
        assertFalse(before.equals(both.ossKey));
        // a contact goes back to the counts
        StandIn.idleUntil(() -> docs.isFinishing());
        assertEquals(EntRootActivity.class.getName(), shadowOf(docs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentDetailItsPagesAndAStoredFilesPages() throws Exception {
        Activity docs = docList();
        row(docs, "采购合同").performClick();
        Activity detail = AppStart.launch(shadowOf(docs).getNextStartedActivity());
        assertEquals("采购合同", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        ListView signers = detail.findViewById(R.id.lv_signer);
        assertEquals(2, signers.getAdapter().getCount());
        ListAdapter thumbs = (ListAdapter) ((android.widget.AdapterView<?>) detail.findViewById(R.id.lv_doc_imgs)).getAdapter();
        StandIn.idleUntil(() -> thumbs.getCount() == 3);

        View first = thumbs.getView(0, null, (android.view.ViewGroup) detail.findViewById(R.id.lv_doc_imgs));
        first.findViewById(R.id.image).performClick();
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(EntDocImageAlbumActivity.class.getName(), album.getComponent().getClassName());
        Activity pages = AppStart.launch(album);
        assertEquals("采购合同", ((TextView) pages.findViewById(R.id.tvTitleText)).getText().toString());
        StandIn.idleUntil(() -> pagerCount(pages) == 3);

        // a stored file by its object key (as the consumption records open it)
        Activity stored = AppStart.launch(new Intent(SignApplication.getInstance(), OssKeyImageAlbumActivity.class)
                .putExtra("doc_osskey", mine.ossKey).putExtra("title", "保密协议"));
        assertEquals("保密协议", ((TextView) stored.findViewById(R.id.tvTitleText)).getText().toString());
        StandIn.idleUntil(() -> pagerCount(stored) == 1);
    }

    // ---- helpers

    private Activity docList() throws Exception {
        Activity docs = AppStart.launch(new Intent(SignApplication.getInstance(), EntDocListActivity.class)
                .putExtra("doc_type", SignerStatus.iSign).putExtra("entId", String.valueOf(ent.id)));
        StandIn.idleUntil(() -> names(docs).size() == 2);
        return docs;
    }

    private static int pagerCount(Activity album) {
        AlbumViewPager pager = album.findViewById(R.id.viewpager);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** The rows that the screen's pull-to-refresh list shows with a name. */
    private static List<View> rows(Activity screen) {
        ListView list = list(screen);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            if (name != null && name.isShown() && name.getText().length() > 0) out.add(row);
        }
        return out;
    }

    private static List<String> names(Activity screen) {
        List<String> out = new ArrayList<>();
        for (View row : rows(screen)) out.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    private static View row(Activity screen, String name) {
        for (View row : rows(screen)) {
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }
}

/*
 * More document jobs through the real screens against the backend stand-in: a sent-back
 * document restarted with a new file, a cloud document opened to go on, pull-up paging of a document
 * list, album photos picked as a new document, and the archive (文档保全) list. Logging in, the accounts
 * and the screen driving are DocumentScreensTest's and Screens'.
 */
package cn.talreno.esign;

import static cn.talreno.esign.DocumentScreensTest.rows;
import static cn.talreno.esign.DocumentScreensTest.thumbnails;
import static cn.talreno.esign.DocumentScreensTest.waitFor;
import static cn.talreno.esign.Screens.next;
import static cn.talreno.esign.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.util.photo.choosephotos.photo.PhotoActivity;
import cn.talreno.esign.util.photo.choosephotos.photo.PhotoAlbumActivity;
import cn.talreno.esign.view.Activity.DocumentManActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.SignMainActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareAlbumActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCameraActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCloudActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPreparePdfActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareRestartActivity;
import cn.talreno.stub.server.Contracts;
import cn.talreno.stub.server.Desk;
import cn.talreno.stub.server.Pdf;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentFlowsTest {
    private DocumentScreensTest docs;
    private Desk desk;

    @Before
    public void setUp() throws Exception {
        docs = new DocumentScreensTest();
        docs.setUp();
        desk = docs.desk;
    }

    @After
    public void tearDown() throws InterruptedException {
        docs.tearDown();
    }

    @Test
    public void sentBackDocumentIsRestartedWithANewFile() throws Exception {
        Desk.Doc doc = docs.sentDoc("借款合同", docs.me, docs.lisi);
        Activity restart = restart(doc, "文件");
        Intent chooser = shadowOf(restart).getNextStartedActivity();
        String threePages = pdf(3);
        shadowOf(restart).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(threePages))));
        Activity prepare = next(restart);
        assertEquals(SignPreparePdfActivity.class, prepare.getClass());
        thumbnails(prepare, 3);
        assertEquals(1, desk.docs.size());
        assertEquals(3, Pdf.pageCount(desk.object(doc.pdfKey)));
        assertTrue(doc.sentBackBy == null && !doc.sent);
    }

    @Test
    public void sentBackDocumentRestartedWithAPhotoGoesOnAsADraftOfThePhoto() throws Exception {
        Desk.Doc doc = docs.sentDoc("借款合同", docs.me, docs.lisi);
        Activity restart = restart(doc, "拍照");
        Intent camera = shadowOf(restart).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(DocumentScreensTest.photo()).toPath(), new File(shot.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(restart).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Activity prepare = next(restart);
        assertEquals(SignPrepareCameraActivity.class, prepare.getClass());
        thumbnails(prepare, 1);
        assertEquals(2, desk.docs.size());
        assertEquals(1, Pdf.pageCount(desk.object(desk.docs.get(doc.id + 1).pdfKey)));
        assertEquals("借款合同", prepare.<android.widget.EditText>findViewById(R.id.etDocName).getText().toString());
        assertTrue(AppStart.texts(prepare).contains("李四"));
    }

    @Test
    public void cloudDocumentIsOpenedToGoOnAsADraft() throws Exception {
        Desk.Doc cloud = docs.sentDoc("云端合同", docs.me, docs.lisi);
        cloud.sent = false;
        cloud.createdAs = DocumentStatus.Cloud.getCode();
        Activity prepare = openRow(R.id.llCloud, 0);
        assertEquals(SignPrepareCloudActivity.class, prepare.getClass());
        thumbnails(prepare, 2);
        waitFor(prepare, () -> desk.docs.size() == 2);
        Desk.Doc draft = desk.docs.get(cloud.id + 1);
        assertEquals(DocumentStatus.Draft.getCode(), draft.createdAs);
        assertEquals("云端合同", draft.name);
        assertEquals(2, Pdf.pageCount(desk.object(draft.pdfKey)));
    }

    @Test
    public void pullingUpADocumentListShowsTheNextPage() throws Exception {
        for (int i = 1; i <= 12; i++) docs.sentDoc("合同" + i, docs.me, docs.lisi).sent = false;
        Activity list = list(R.id.llDarft);
        List<String> first = rows(list, 10);
        assertTrue(first.toString(), first.contains("合同12") && !first.contains("合同2"));
        pullUp(list);
        List<String> both = rows(list, 12);
        assertTrue(both.toString(), both.contains("合同1") && both.contains("合同2") && both.contains("合同12"));
    }

    @Test
    public void albumPhotosBecomeADraftWithTheirPages() throws Exception {
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        for (int i = 1; i <= 2; i++) {
            ContentValues image = new ContentValues();
            image.put("_data", DocumentScreensTest.photo());
            image.put("bucket_id", "7");
            image.put("bucket_display_name", "Camera");
            image.put("datetaken", "" + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }

        Activity main = Robolectric.buildActivity(SignMainActivity.class).setup().get();
        tap(main.findViewById(R.id.ivCamera));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_option2).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity album = AppStart.launch(pick);
        assertEquals(PhotoAlbumActivity.class, album.getClass());
        AdapterView<?> albums = album.findViewById(R.id.album_gridview);
        assertEquals(1, albums.getAdapter().getCount());
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        Activity photos = next(album);
        assertEquals(PhotoActivity.class, photos.getClass());
        AdapterView<?> grid = photos.findViewById(R.id.photo_gridview);
        for (int i = 0; i < 2; i++) ((cn.talreno.esign.util.photo.choosephotos.photo.CheckableImageView) grid.getAdapter().getView(i, null, grid)).getmImageView().performClick();
        tap(photos.findViewById(R.id.tvTitleCheckButton));
        assertTrue(album.isFinishing());

        shadowOf(main).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Activity prepare = next(main);
        assertEquals(SignPrepareAlbumActivity.class, prepare.getClass());
        thumbnails(prepare, 2);
        Desk.Doc draft = desk.docs.values().iterator().next();
        assertEquals(2, Pdf.pageCount(desk.object(draft.pdfKey)));
    }

    @Test
    public void archiveListShowsThePreservedContract() throws Exception {
        Contracts.Contract c = new Contracts.Contract();
        c.docId = 900;
        c.owner = docs.me.id;
        c.name = "劳动合同";
        c.versions.add(desk.keep("doc", Files.readAllBytes(new File(pdf(1)).toPath()), "application/pdf"));
        c.preservedSigners = docs.me.uid;
        c.createDate = c.modifyDate = Desk.now();
        Contracts.of(docs.standIn.server).contracts.put(c.docId, c);
        List<String> shown = rows(list(R.id.llFileSaved), 1);
        assertTrue(shown.toString(), shown.contains("劳动合同") && shown.contains(DocumentStatus.FileSaved.getLabel()));
    }

    // ---- helpers

    /**
     * The receiver sends the document back; its sender opens it from the 被退回 list (started as the tab
     * screen starts it), taps 重新签署, then the restart screen's source button and the source.
     */
    private Activity restart(Desk.Doc doc, String source) throws Exception {
        doc.sentBackBy = "" + docs.lisi.id;
        Intent sentBack = new Intent(RuntimeEnvironment.getApplication(), DocumentManActivity.class)
                .putExtra("title", false).putExtra("doc_type", DocumentStatus.OtherSendBack.getCode());
        Activity readonly = openItem(AppStart.launch(sentBack), 0);
        readonly.findViewById(R.id.btn_bottom_left).performClick();
        Activity restart = next(readonly);
        assertEquals(SignPrepareRestartActivity.class, restart.getClass());
        tap(restart.findViewById(R.id.btn_change));
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvQuestion);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (source.equals(items.getAdapter().getItem(i))) items.performItemClick(null, i, i);
        }
        return restart;
    }

    /** The documents tab's row, the list it opens. */
    private static Activity list(int row) throws Exception {
        Activity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        shadowOf(root).clearNextStartedActivities();
        root.findViewById(row).performClick();
        return next(root);
    }

    private static Activity openRow(int row, int n) throws Exception {
        return openItem(list(row), n);
    }

    /** Taps the list's n-th document; the screen it opens. */
    private static Activity openItem(Activity list, int n) throws Exception {
        rows(list, n + 1);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        lv.performItemClick(lv.getChildAt(n + 1), n + 1, 0);
        return next(list);
    }

    /** Scrolls the list to its end, then drags it up, as a finger pulls for more, and lets go. */
    private static void pullUp(Activity list) {
        PullToRefreshListView ptr = list.findViewById(R.id.listView);
        ListView lv = ptr.getRefreshableView();
        lv.setSelection(lv.getAdapter().getCount() - 1);
        StandIn.idleAWhile();
        long t = SystemClock.uptimeMillis();
        int y = ptr.getHeight() - 10;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int d = 20; d <= 1000; d += 20) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, 100, y - d, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1020, MotionEvent.ACTION_UP, 100, y - 1000, 0));
    }

    /** The media store's images as the album queries them: the rows inserted, each with its _id. */
    public static class MediaImages extends ContentProvider {
        private final List<ContentValues> rows = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("_id", rows.size() + 1);
            rows.add(values);
            return android.content.ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String pdf(int pages) throws Exception {
        File f = File.createTempFile("contract", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(f);
        }
        return f.getAbsolutePath();
    }
}

package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.entity.Purchase;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.idcard.FileRef;
import cn.talreno.esign.model2.DocumentInfo;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;
import cn.talreno.esign.util.photo.choosephotos.photo.PhotoActivity;
import cn.talreno.esign.util.photo.choosephotos.photo.PhotoAlbumActivity;
import cn.talreno.esign.view.Activity.BindEmailMobileActivity;
import cn.talreno.esign.view.Activity.Bill.OrderRechargeActivity;
import cn.talreno.esign.view.Activity.CheckMobileOrEmailActivity;
import cn.talreno.esign.view.Activity.DoBindActivity;
import cn.talreno.esign.view.Activity.DocumentShowMoreActivity;
import cn.talreno.esign.view.Activity.Ent.EntDocDetailActivity;
import cn.talreno.esign.view.Activity.Ent.EntDocListActivity;
import cn.talreno.esign.view.Activity.Ent.EntListActivity;
import cn.talreno.esign.view.Activity.Face.WaitFaceAllCompareActivity;
import cn.talreno.esign.view.Activity.Face.YiTuLivenessActivity;
import cn.talreno.esign.view.Activity.ImageAlbum.EntDocImageAlbumActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareAlbumActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCameraActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCloudActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDocConvActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPreparePdfActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareReadonlyActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareRestartActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareWaitForMeActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareWaitForTaActivity;
import cn.talreno.esign.view.Activity.Template.Standard2ContractActivity;
import cn.talreno.esign.view.Activity.Template.StandardContractActivity;
import cn.talreno.esign.view.Activity.Template.TempAccountActivity;
import cn.talreno.esign.view.Activity.Template.TempAddActivity;
import cn.talreno.esign.view.Activity.Template.TempAttach1Activity;
import cn.talreno.esign.view.Activity.Template.TempCheckCodeActivity;
import cn.talreno.esign.view.Activity.Template.TempContractActivity;
import cn.talreno.esign.view.Activity.Template.TempEditActivity;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.stub.server.Accounts;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.SampleStartActivity;
import cn.talreno.tsignlivenesssdkbase.yi_tu.register.SampleImageCaptureActivity;
import cn.talreno.tsignlivenesssdkbase.yi_tu.register.SampleRegisterActivity;
import cn.talreno.tsignlivenesssdkbase.yi_tu.register.SampleRegisterResultActivity;
import cn.talreno.stub.server.Templates;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        SignApplication.getInstance().setServerConfig(standIn.profile());
        StandIn.restartApp();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenTheLoginScreen() throws Exception {
        Activity splash = AppStart.launch(AppStart.launcherIntent());
        assertEquals("FullscreenActivity", splash.getClass().getSimpleName());

        Activity welcome = AppStart.next(splash, 4000);
        assertNotNull(welcome);
        assertEquals("WelcomeActivity", welcome.getClass().getSimpleName());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View enter = welcome.findViewById(R.id.ivEnter);
        assertTrue(enter.getVisibility() != View.VISIBLE);

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Activity login = AppStart.next(welcome, 1000);
        assertEquals("LoginActivity", login.getClass().getSimpleName());
    }

    @Test
    public void laterRunGoesStraightToTheLoginScreenWithTheLastUserName() throws Exception {
        SignApplication.getInstance().setWelcomeShown(true);
        SignApplication.getInstance().saveLastUserName("13800000001");

        Activity splash = AppStart.launch(AppStart.launcherIntent());
        Activity login = AppStart.next(splash, 4000);

        assertEquals("LoginActivity", login.getClass().getSimpleName());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.etUserName)).getText().toString());
    }

    @Test
    public void theLivenessSampleStartsTheLivenessScreen() throws Exception {
        Activity sample = AppStart.launch(new Intent(SignApplication.getInstance(), SampleStartActivity.class)
                .putExtra("username", "13800138000"));
        sample.findViewById(R.id.cytalinStartLivenessButton).performClick();
        Intent next = shadowOf(sample).getNextStartedActivity();
        assertEquals(YiTuLivenessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("username"));
    }

    @Test
    public void everyActivityTheManifestDeclaresOpens() throws Exception {
        standIn.chooseServer();
        StandIn.restartApp();
        logIn("13800138000", "Abc12345");
        Map<Class<?>, Consumer<Intent>> callers = callers();
        Object platformFlags = sdkSandboxFlags(false);
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Intent intent = new Intent().setClassName(context, info.name);
                Consumer<Intent> caller = callers.get(Class.forName(info.name));
                if (caller != null) caller.accept(intent);
                Activity activity = AppStart.launch(intent);
                AppStart.texts(activity);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.add(info.name + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
            }
        }
        sdkSandboxFlags(platformFlags);
        assertTrue(activities.length + " activities; failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** What each screen's callers put in its intent (the screens not named here are started with none). */
    private Map<Class<?>, Consumer<Intent>> callers() throws Exception {
        AccountInfo user = SignApplication.getInstance().getUserInfo();
        ContractTemplate rent = ContractTemplate.fromJson(
                standIn.server.store.templates.get(Templates.addRent(standIn.server)));
        File dir = Files.createTempDirectory("screens").toFile();
        File jpg = new File(dir, "photo.jpg");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        String photo = jpg.getPath();
        byte[] jpegBytes = Files.readAllBytes(jpg.toPath());
        String pdf = new File(dir, "contract.pdf").getPath();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        String docx = file(dir, "contract.docx", new byte[] {'P', 'K', 3, 4});
        ArrayList<Item> photos = new ArrayList<>();
        photos.add(new Item(1, photo, "1700000000000"));
        DocumentInfo entDoc = new DocumentInfo(new JSONObject().put("id", "d1").put("docName", "采购合同")
                .put("docType", "pdf").put("ossKey", "doc/d1.pdf").put("createTime", 1700000000000L));
        FileRef idCardTime = new FileRef();
        idCardTime.url = "2026-12-18 12:00:00";
        idCardTime.ossKey = "20261218120000";
        idCardTime.fileName = "id_card.jpg";

        Map<Class<?>, Consumer<Intent>> c = new HashMap<>();
        // DocumentManActivity.openDocument; HandSignActivity starts the base plainly (dead code: it asks no result)
        c.put(SignPrepareActivity.class, i -> opened(i, document(DocumentStatus.Draft, user)));
        c.put(SignPrepareDraftActivity.class, i -> opened(i, document(DocumentStatus.Draft, user)));
        c.put(SignPrepareCloudActivity.class, i -> opened(i, document(DocumentStatus.Cloud, user)));
        c.put(SignPrepareWaitForMeActivity.class, i -> opened(i, document(DocumentStatus.WaitForMe, user)));
        c.put(SignPrepareWaitForTaActivity.class, i -> opened(i, document(DocumentStatus.WaitForTA, user)));
        c.put(SignPrepareReadonlyActivity.class, i -> opened(i, document(DocumentStatus.OtherSendBack, user))
                .putExtra("doc_read_only", true));
        // SignPrepareReadonlyActivity's restart button
        c.put(SignPrepareRestartActivity.class, i -> opened(i, document(DocumentStatus.OtherSendBack, user)));
        // SignMainActivity: a file, album photos, a camera photo
        c.put(SignPrepareAlbumActivity.class, i -> i.putExtra("file_path", photos));
        c.put(SignPrepareCameraActivity.class, i -> i.putExtra("file_path", photo));
        c.put(SignPrepareDocConvActivity.class, i -> i.putExtra("file_path", docx));
        c.put(SignPreparePdfActivity.class, i -> i.putExtra("file_path", pdf));
        // SignPrepareActivity.previewOrSubmit
        c.put(DocumentShowActivity.class, i -> i.putExtra("doc_all_info", document(DocumentStatus.Draft, user))
                .putExtra("image_file_review", photo).putExtra("image_file_url_review", new ArrayList<>(List.of(photo))));
        // TempAccountActivity.onDetailTemplate
        c.put(DocumentShowMoreActivity.class, i -> i.putExtra("doc_all_info", document(DocumentStatus.Draft, user))
                .putExtra("image_file_review", photo).putExtra("image_file_url_review", new ArrayList<>(List.of(photo)))
                .putExtra("osskey", rent.url).putExtra("template", rent));
        // the template screens pass the template on (TempFileActivity, TempAttach1Activity, TempAccountActivity)
        for (Class<?> screen : List.of(TempContractActivity.class, StandardContractActivity.class,
                TempAccountActivity.class, TempAttach1Activity.class)) {
            c.put(screen, i -> i.putExtra("template", rent));
        }
        c.put(Standard2ContractActivity.class, i -> i.putExtra("template", rent).putExtra("key", rent.fields.get(0).key));
        c.put(TempAddActivity.class, i -> i.putExtra("template", rent).putExtra("key", rent.fields.get(4).key));
        c.put(TempEditActivity.class, i -> i.putExtra("template", rent).putExtra("key", rent.fields.get(4).key)
                .putExtra("row", 0));
        c.put(TempCheckCodeActivity.class, i -> i.putExtra("template", rent).putExtra("account", rent.fields.get(2).key)
                .putExtra("need_code", true));
        // EntRootActivity, EntListActivity, EntDocListActivity, EntDocDetailActivity
        c.put(EntListActivity.class, i -> i.putExtra("doc_type", SignerStatus.iSign));
        c.put(EntDocListActivity.class, i -> i.putExtra("doc_type", SignerStatus.iSign).putExtra("entId", "e1"));
        c.put(EntDocDetailActivity.class, i -> i.putExtra("doc", entDoc));
        c.put(EntDocImageAlbumActivity.class, i -> i.putExtra("doc", entDoc).putExtra("specifiedPage", 0));
        // OrderListFragment's pay button on an unpaid order
        c.put(OrderRechargeActivity.class, i -> i.putExtra("order", order()));
        // YiTuLivenessActivity after IdCardCameraActivity and FaceStep1Activity
        c.put(WaitFaceAllCompareActivity.class, i -> i.putExtra("entrance", "auth").putExtra("time_record", idCardTime)
                .putExtra("sessionId1", "s1").putExtra("is_success", true)
                .putExtra("verification_package_full", new byte[] {1, 2, 3}));
        // PhotoAlbumActivity: the position of the album it lists
        c.put(PhotoActivity.class, i -> {
            Robolectric.setupContentProvider(DocumentFlowsTest.MediaImages.class, MediaStore.AUTHORITY);
            ContentValues image = new ContentValues();
            image.put("_data", photo);
            image.put("bucket_id", "7");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            Robolectric.buildActivity(PhotoAlbumActivity.class).setup();
            i.putExtra("album", 0);
        });
        // the liveness SDK's register sample: SampleRegisterActivity, then the capture's result
        c.put(SampleImageCaptureActivity.class, i -> i.putExtra(SampleRegisterActivity.EXTRA_USERNAME, "13800138000")
                .putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, 0));
        c.put(SampleRegisterResultActivity.class, i -> i.putExtra(SampleRegisterActivity.EXTRA_USERNAME, "13800138000")
                .putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, 0)
                .putExtra(SampleRegisterResultActivity.EXTRA_IMAGE_CONTENT, jpegBytes)
                .putExtra(SampleRegisterResultActivity.EXTRA_FACE_EXISTS, true)
                .putExtra(SampleRegisterResultActivity.EXTRA_FACE_RECT, "10 10 50 70"));
        for (Class<?> screen : List.of(BindEmailMobileActivity.class, CheckMobileOrEmailActivity.class,
                DoBindActivity.class)) {
            c.put(screen, i -> i.putExtra("email_or_mobile", "mobile").putExtra("add_or_edit", "add"));
        }
        return c;
    }

    /**
     * DocumentManTabActivity starts its tabs through the framework's LocalActivityManager, that is
     * ActivityThread.startActivityNow. On SDK 35 that first asks whether the intent names an SDK-sandbox
     * activity (flag sandbox_activity_sdk_based_context), through the system context and the package
     * manager's getSdkSandboxPackageName; Robolectric gives its ActivityThread no system context (NPE) and
     * its package manager doesn't answer that call. A device answers "no" for this app's intents, which is
     * what the flag switched off answers; the rest of the tab start runs for real. Sets the flags (false:
     * that flag off), returns those before.
     */
    private static Object sdkSandboxFlags(Object flags) throws Exception {
        if (Boolean.FALSE.equals(flags)) {
            com.android.sdksandbox.flags.FakeFeatureFlagsImpl off = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                    new com.android.sdksandbox.flags.FeatureFlagsImpl());
            off.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            flags = off;
        }
        Field field = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        Object before = field.get(null);
        field.set(null, flags);
        return before;
    }

    private static Intent opened(Intent intent, Document document) {
        return intent.putExtra("doc_type", document.signInfo).putExtra("doc_all_info", document);
    }

    /** A document as the documents list shows it, sent by the user. */
    private static Document document(DocumentStatus status, AccountInfo user) {
        Document document = new Document();
        document.docId = 1;
        document.docName = "租房合同";
        document.url = "doc/1.pdf";
        document.signInfo = status;
        document.sender = user.getLoginName();
        document.senderUuid = user.getAccountUid();
        document.receivers = "13900000001";
        document.createDate = "2026-12-18 12:00:00";
        document.reason = "信息有误";
        return document;
    }

    private static Purchase order() {
        try {
            return new Purchase(new JSONObject().put("id", "o1").put("orderId", "o1").put("price", 10.0)
                    .put("totalSignNum", 10).put("menu", new JSONObject().put("id", "1").put("name", "标准套餐")
                            .put("price", 10.0).put("totalSignNum", 10)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String file(File dir, String name, byte[] content) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    /** Logs in through the login presenter and loads the user, as the login screen does. */
    private void logIn(String name, String password) throws Exception {
        Accounts.addAccount(standIn.server.store, name, password);
        Screens.logInCalls(name, password);
    }
}

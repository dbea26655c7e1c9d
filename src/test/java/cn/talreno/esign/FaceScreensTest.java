package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;
import cn.talreno.esign.view.Activity.Face.FaceStep3Activity;
import cn.talreno.esign.view.Activity.Face.JunYuAuthActivity;
import cn.talreno.esign.view.Activity.Face.WaitFaceAllCompareActivity;
import cn.talreno.esign.view.Activity.IdCardCameraActivity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.esign.view.Activity.RegionActivity;
import cn.talreno.esign.view.Activity.SignPwdAndQuestionActivity;
import cn.talreno.esign.view.dialog.CertificationDialog;
import cn.talreno.stub.server.Verification;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;
import cn.trinea.android.common.a.a_2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The mainland face verification through the screens, logged in, against the stand-in: the ID card
 * shot and read, the JunYu liveness screen fed by the (front) camera's preview frames, the comparison,
 * the sign password and questions, the Mine tab's status; and the failed comparisons of a day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FaceScreensTest.CardCamera.class, FaceScreensTest.YuvJpegEncoder.class})
public class FaceScreensTest extends StandInAccount {
    private static final String NAME = "张三";
    private static final String ID_NO = "110101199003071233";

    private Verification verification;

    @Before
    public void deviceAndLogin() throws Exception {
        // the device: a back camera and a front camera (the liveness check asks for the front one), an SD card
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        verification = Verification.of(standIn.server);
        logInCalls(MOBILE, PASSWORD);
    }

    @After
    public void noDevice() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void mainlandFaceFlowFromTheMineTabThroughLivenessAndComparisonToVerified() throws Exception {
        Activity wait = faceRound(faceStep1FromMine(), null);
        Activity security = nextOf(wait, SignPwdAndQuestionActivity.class);
        assertEquals("9", account.status);
        assertEquals(NAME, text(security, R.id.etName));
        assertEquals(ID_NO, text(security, R.id.etIdNo));
        type(security, R.id.etSignPwd1, "Qw135790");
        type(security, R.id.etSignPwd2, "Qw135790");
        type(security, R.id.tvSafeQuestion1, "我的出生地");
        type(security, R.id.etAnswer1, "北京");
        type(security, R.id.tvSafeQuestion2, "我的小学");
        type(security, R.id.etAnswer2, "实验小学");
        tap(security.findViewById(R.id.tvTitleCheckButton));
        nextOf(security, MineActivity.class);
        assertEquals(a_2.a("Qw135790"), account.signPasswordHash);

        Activity mine = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        StandIn.idleUntil(() -> "已实名认证".equals(text(mine, R.id.btRealNameAuth)));
        assertEquals("我的出生地", SignApplication.getInstance().getUserInfo().getPwdRequest());
    }

    @Test
    public void failedComparisonsOfferARetryUntilTheThirdOfTheDayDropsTheFaceChoice() throws Exception {
        // a face the stand-in's comparison refuses for this card
        verification.faceMismatch(ID_NO);
        Activity wait = faceRound(faceStep1FromMine(), null);
        Activity step1 = retry(wait, "人脸比对未通过，实名认证失败");

        // a name that is not the card's
        wait = faceRound(step1, "李四");
        step1 = retry(wait, "身份信息与身份证照片不符，实名认证失败");

        wait = faceRound(step1, null);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog);
        CertificationDialog choice = (CertificationDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals(View.GONE, choice.faceOption.getVisibility());
        assertEquals(View.VISIBLE, choice.bankOption.getVisibility());
        assertEquals(3, standIn.server.answeredCalls(Verification.JUNYU_COMPARE_PATH));
        assertEquals("1", account.status);
    }

    // ---- the screens of one attempt

    /** The Mine tab's real-name button, the region screen's mainland row: FaceStep1Activity. */
    private Activity faceStep1FromMine() throws Exception {
        Activity mine = AppStart.launch(new Intent(SignApplication.getInstance(), MineActivity.class));
        TextView button = mine.findViewById(R.id.btRealNameAuth);
        StandIn.idleUntil(() -> "未实名认证".equals(button.getText().toString()));
        StandIn.idleAWhile(); // the tab's own refresh of the account lands
        button.performClick();
        Activity region = nextOf(mine, RegionActivity.class);
        region.findViewById(R.id.rlChinese).performClick();
        return nextOf(region, FaceStep1Activity.class);
    }

    /**
     * FaceStep1Activity to WaitFaceAllCompareActivity: the card's front shot and read (the stand-in knows
     * the shot as NAME's card), FaceStep3 (the user may correct the name), the liveness check.
     */
    private Activity faceRound(Activity step1, String correctedName) throws Exception {
        tap(step1.findViewById(R.id.btn_start));
        Activity shooting = nextOf(step1, IdCardCameraActivity.class);
        surfaceUp(shooting.findViewById(R.id.surface_view));
        View shutter = shooting.findViewById(R.id.btnTakePhoto);
        StandIn.forgetLastClick();
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        StandIn.idleAWhile();
        Field path = IdCardCameraActivity.class.getDeclaredField("filePath");
        path.setAccessible(true);
        verification.putIdCard(Files.readAllBytes(new File((String) path.get(shooting)).toPath()), NAME, ID_NO);
        tap(shooting.findViewById(R.id.btn_next));

        Activity step3 = nextOf(shooting, FaceStep3Activity.class);
        assertEquals(NAME, text(step3, R.id.etName));
        if (correctedName != null) type(step3, R.id.etName, correctedName);
        tap(step3.findViewById(R.id.btn_start));
        Activity liveness = nextOf(step3, JunYuAuthActivity.class);
        return nextOf(liveness(liveness), WaitFaceAllCompareActivity.class);
    }

    /**
     * The JunYu liveness screen: its camera preview comes up and the front camera's frames (a face in
     * front of a plain wall, as the library stand-in sees it) pass the environment check, then each
     * action of the body check, until the screen hands on to the comparison.
     */
    private Activity liveness(Activity screen) throws Exception {
        CameraView preview = screen.findViewById(R.id.SurfaceView1);
        surfaceUp((View) preview.getParent());
        TextView hint = screen.findViewById(R.id.cytalin_step_hint_text);
        assertEquals(screen.getString(R.string.cytalin_step_hint_focus), hint.getText().toString());
        Field field = CameraView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(preview);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, preview.getCurOpenCameraId());
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int dx = x - size.width / 2, dy = y - size.height / 2;
                frame[y * size.width + x] = (byte) (dx * dx + dy * dy < size.height * size.height / 9 ? 200 : 60);
            }
        }
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        for (int i = 0; i < 40 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** The comparison's failure dialog with its message; "重试" goes back to FaceStep1Activity. */
    private Activity retry(Activity wait, String message) throws Exception {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleAWhile();
        assertEquals("1", account.status);
        return nextOf(wait, FaceStep1Activity.class);
    }

    /** The device's preview surface comes up for each SurfaceView in the group. */
    private static void surfaceUp(View group) {
        ViewGroup parent = (ViewGroup) group;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (!(parent.getChildAt(i) instanceof SurfaceView)) continue;
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) parent.getChildAt(i)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                c.surfaceCreated(holder);
                c.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
            }
        }
    }

    /**
     * The device's camera: Robolectric's, except that a picture taken is a JPEG of what the back camera
     * faces (an ID card held in front of it) instead of no bytes.
     */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, jpeg == null ? null : (none, camera) -> jpeg.onPictureTaken(cardPicture(), camera));
        }

        private static byte[] cardPicture() {
            BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(90, 70, 50));
            g.fillRect(0, 0, 1280, 720);
            g.setColor(new java.awt.Color(225, 235, 245));
            g.fillRoundRect(240, 140, 800, 440, 40, 40);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.fillRect(290, 200, 360, 30);
            g.fillRect(290, 480, 600, 36);
            g.fillRect(760, 200, 220, 260);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return out.toByteArray();
        }
    }

    /**
     * The device's NV21-to-JPEG encoder (YuvImage.compressToJpeg), which the camera preview frames go
     * through on their way to a Bitmap and which Robolectric does not have (it answers false).
     */
    @Implements(YuvImage.class)
    public static class YuvJpegEncoder {
        @RealObject
        private YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] data = yuv.getYuvData();
            int width = yuv.getWidth(), height = yuv.getHeight();
            BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int lum = data[y * width + x] & 0xff;
                    int uv = width * height + (y / 2) * width + (x & ~1);
                    int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                    int r = clamp(lum + 1.402 * v), g = clamp(lum - 0.344 * u - 0.714 * v), b = clamp(lum + 1.772 * u);
                    image.setRGB(x - rect.left, y - rect.top, (r << 16) | (g << 8) | b);
                }
            }
            try {
                return ImageIO.write(image, "jpg", stream);
            } catch (IOException e) {
                return false;
            }
        }

        private static int clamp(double c) {
            return (int) Math.max(0, Math.min(255, c));
        }
    }
}

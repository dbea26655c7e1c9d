/*
 * Test helper for the face verification screens under Robolectric: the device (as a rule: a back and a
 * front camera, an SD card; its camera and NV21 encoder as shadows for @Config), and the user's steps from the ID card shot in IdCardCameraActivity through
 * FaceStep3Activity and the JunYu liveness screen to WaitFaceAllCompareActivity.
 */
package cn.talreno.esign;

import static cn.talreno.esign.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import cn.talreno.esign.view.Activity.Face.FaceStep3Activity;
import cn.talreno.esign.view.Activity.Face.JunYuAuthActivity;
import cn.talreno.esign.view.Activity.Face.WaitFaceAllCompareActivity;
import cn.talreno.esign.view.Activity.IdCardCameraActivity;
import cn.talreno.stub.server.Verification;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

class FaceDevice extends ExternalResource {

    /** The device: a back camera and a front camera (the liveness check asks for the front one), an SD card. */
    @Override
    protected void before() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void after() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * From IdCardCameraActivity to WaitFaceAllCompareActivity: the card's front shot and read (the
     * stand-in knows the shot as the card of name, idNo), FaceStep3 (the user may correct the name),
     * the liveness check.
     */
    static Activity faceCheck(Activity shooting, Verification verification, String name, String idNo,
            String correctedName) throws Exception {
        verification.putIdCard(Files.readAllBytes(new File(shootIdCard(shooting)).toPath()), name, idNo);
        tap(shooting.findViewById(R.id.btn_next));

        Activity step3 = nextOf(shooting, FaceStep3Activity.class);
        assertEquals(name, text(step3, R.id.etName));
        if (correctedName != null) type(step3, R.id.etName, correctedName);
        tap(step3.findViewById(R.id.btn_start));
        Activity liveness = nextOf(step3, JunYuAuthActivity.class);
        return nextOf(liveness(liveness), WaitFaceAllCompareActivity.class);
    }

    /** The ID card's front shot in IdCardCameraActivity; the photo's path. */
    static String shootIdCard(Activity shooting) throws Exception {
        surfaceUp(shooting.findViewById(R.id.surface_view));
        View shutter = shooting.findViewById(R.id.btnTakePhoto);
        StandIn.forgetLastClick();
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        StandIn.idleAWhile();
        Field path = IdCardCameraActivity.class.getDeclaredField("filePath");
        path.setAccessible(true);
        return (String) path.get(shooting);
    }

    /**
     * The JunYu liveness screen: its camera preview comes up and the front camera's frames (a face in
     * front of a plain wall, as the library stand-in sees it) pass the environment check, then each
     * action of the body check, until the screen hands on to the comparison.
     */
    static Activity liveness(Activity screen) throws Exception {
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

    /** The device's preview surface comes up for each SurfaceView in the group. */
    static void surfaceUp(View group) {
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
     * faces (an ID card held in front of it, each shot a little different) instead of no bytes.
     */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        private static int shots;

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, jpeg == null ? null : (none, camera) -> jpeg.onPictureTaken(cardPicture(shots++), camera));
        }

        private static byte[] cardPicture(int shot) {
            BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(90, 70, 50));
            g.fillRect(0, 0, 1280, 720);
            g.setColor(new java.awt.Color(225, 235, 245));
            g.fillRoundRect(240, 140, 800, 440, 40, 40);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.fillRect(290, 200, 360, 30);
            g.fillRect(290, 480, 600 - shot % 10 * 40, 36);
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

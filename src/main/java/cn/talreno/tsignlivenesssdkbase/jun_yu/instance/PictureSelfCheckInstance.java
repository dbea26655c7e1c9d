/*
 * Environment check before the JunYu liveness check: takes the front camera's preview frames,
 * turns each into an upright Bitmap, and asks the face library whether the self photo is usable.
 * After three usable frames in a row it keeps the last one (getBmpCache) and posts
 * PICTURE_AUTO_SUCCESS once to the handler; an unusable frame posts PICTURE_AUTO_FAIL with the
 * library's reason in arg1.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseModuleInterface;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.GrayBmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;

public class PictureSelfCheckInstance implements BaseModuleInterface {

    public static final int PICTURE_AUTO_SUCCESS = 0x71;
    public static final int PICTURE_AUTO_FAIL = 0x72;
    private static final int GOOD_FRAMES_NEEDED = 3;

    private static PictureSelfCheckInstance mInstance = null;

    private final Context mContext;
    private Handler mHandler;
    private boolean mInit = false;
    private boolean mDone = false;
    private int mGoodFrames = 0;
    private Bitmap mBmpCache;
    private String mLastError = "";

    private PictureSelfCheckInstance(Context context) {
        mContext = context;
    }

    public static PictureSelfCheckInstance getInstance() {
        return mInstance;
    }

    public static PictureSelfCheckInstance getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PictureSelfCheckInstance.class) {
                if (mInstance == null) {
                    mInstance = new PictureSelfCheckInstance(context);
                }
            }
        }
        return mInstance;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean Init() {
        if (InvokeSoLib.getInstance() != null && !InvokeSoLib.getInstance().IsInit()) {
            InvokeSoLib.getInstance().Init();
        }
        mDone = false;
        mGoodFrames = 0;
        mInit = true;
        return true;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public boolean Release() {
        mInit = false;
        mHandler = null;
        return true;
    }

    @Override
    public String getLastError() {
        return mLastError;
    }

    public Bitmap getBmpCache() {
        return mBmpCache;
    }

    public synchronized boolean PutImgFrame(Camera.Size size, byte[] nv21, int displayOrientation, int cameraId) {
        if (!mInit || mDone || size == null || nv21 == null || InvokeSoLib.getInstance() == null) {
            return false;
        }
        Bitmap frame = toBitmap(nv21, size, displayOrientation, cameraId);
        if (frame == null) {
            mLastError = "无法解析预览图像";
            return false;
        }
        GrayBmpUtil gray = new GrayBmpUtil();
        gray.PutImg(frame);
        int ret = InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(gray.getGrayImg(), gray.getGrayWidth(), gray.getGrayHeight());
        if (ret == 0) {
            mGoodFrames++;
            if (mGoodFrames >= GOOD_FRAMES_NEEDED) {
                mBmpCache = frame;
                mDone = true;
                post(PICTURE_AUTO_SUCCESS, 0);
            }
            return true;
        }
        mGoodFrames = 0;
        mLastError = "环境检测未通过:" + ret;
        post(PICTURE_AUTO_FAIL, ret);
        return false;
    }

    private void post(int what, int arg1) {
        Handler h = mHandler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, arg1, 0));
        }
    }

    private static Bitmap toBitmap(byte[] nv21, Camera.Size size, int orientation, int cameraId) {
        try {
            YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
            byte[] jpg = out.toByteArray();
            Bitmap bmp = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
            if (bmp == null) {
                return null;
            }
            Matrix m = new Matrix();
            m.postRotate(orientation);
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                m.postScale(-1, 1);
            }
            return BmpUtil.getBitmap(bmp, m, true);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

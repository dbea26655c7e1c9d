/*
 * Bitmap helpers of the JunYu liveness screens: JPEG bytes to and from a Bitmap, scaling, rotating
 * and saving. Where recycle is true the source bitmap is recycled once the new one is made.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpUtil {

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap Bytes2Bitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap getBitmap(Bitmap src, Matrix matrix, boolean recycle) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycle && out != src && !src.isRecycled()) {
            src.recycle();
        }
        return out;
    }

    public static Bitmap getRotateBitmap(Bitmap src, float degrees, boolean recycle) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return getBitmap(src, m, recycle);
    }

    /** Scales to the given width, keeping the aspect ratio. */
    public static Bitmap getScaleBitmap(Bitmap src, int width, boolean recycle) {
        if (src == null || src.getWidth() == 0) {
            return src;
        }
        float scale = (float) width / src.getWidth();
        return getScaleBitmap(src, scale, scale, recycle);
    }

    public static Bitmap getScaleBitmap(Bitmap src, float scaleX, float scaleY, boolean recycle) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (out == src) {
            out = src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return out;
    }

    public static boolean saveBmpFile(Bitmap bm, String path) {
        if (bm == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}

package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：JPEG字节与位图互转、按宽度或比例缩放、旋转、套用矩阵、保存为JPEG文件。
 * 带recycle参数的方法在生成新位图后回收原位图。
 */
public class BmpUtil {
    private static final String TAG = "BmpUtil";

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap Bytes2Bitmap(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** 等比缩放到宽度为width（本来不宽于width时原样返回） */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int width, boolean recycle) {
        if (bitmap == null || bitmap.getWidth() <= width)
            return bitmap;
        float scale = (float) width / bitmap.getWidth();
        return getScaleBitmap(bitmap, scale, scale, recycle);
    }

    public static Bitmap getScaleBitmap(Bitmap bitmap, float scaleX, float scaleY, boolean recycle) {
        if (bitmap == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return getBitmap(bitmap, matrix, recycle);
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees, boolean recycle) {
        if (bitmap == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return getBitmap(bitmap, matrix, recycle);
    }

    public static Bitmap getBitmap(Bitmap bitmap, Matrix matrix, boolean recycle) {
        if (bitmap == null)
            return null;
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && result != bitmap)
            bitmap.recycle();
        return result;
    }

    public static boolean saveBmpFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null)
            return false;
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBmpFile " + path, e);
            return false;
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException ignored) {
                }
        }
    }
}

package cn.talreno.esign.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最短边minSideLength与像素总数maxNumOfPixels计算采样率解码，另存为JPEG到图片目录，返回新文件路径。
 * 解码或保存失败时返回原路径。
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    public static String compressImage(String path, int minSideLength, int maxNumOfPixels) {
        if (path == null || !new File(path).exists())
            return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return path;
        String dir = MediaFiles.getPicDir();
        if (dir == null)
            return path;
        File out = new File(dir, "c_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compressImage " + path, e);
            return path;
        } finally {
            bitmap.recycle();
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
        }
    }

    public static String compress(String path, int minSideLength, int maxNumOfPixels) {
        return compressImage(path, minSideLength, maxNumOfPixels);
    }

    /**
     * 采样率取2的幂（大于8时取8的倍数），使解码后的像素数不超过maxNumOfPixels、最短边不小于minSideLength
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initial = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        if (initial <= 8) {
            int size = 1;
            while (size < initial)
                size <<= 1;
            return size;
        }
        return (initial + 7) / 8 * 8;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        if (w <= 0 || h <= 0)
            return 1;
        int lower = maxNumOfPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength <= 0 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upper < lower)
            return lower;
        return Math.max(lower, 1);
    }
}

package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.graphics.Bitmap;

/**
 * 把位图转为灰度字节图（每像素一字节，按行排列），供人脸位置检测使用。
 */
public class GrayBmpUtil {
    private byte[] grayImg;
    private int grayWidth;
    private int grayHeight;

    public void PutImg(Bitmap bitmap) {
        if (bitmap == null) {
            grayImg = null;
            grayWidth = grayHeight = 0;
            return;
        }
        grayWidth = bitmap.getWidth();
        grayHeight = bitmap.getHeight();
        int[] pixels = new int[grayWidth * grayHeight];
        bitmap.getPixels(pixels, 0, grayWidth, 0, 0, grayWidth, grayHeight);
        grayImg = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            grayImg[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
    }

    public byte[] getGrayImg() {
        return grayImg;
    }

    public int getGrayWidth() {
        return grayWidth;
    }

    public int getGrayHeight() {
        return grayHeight;
    }
}

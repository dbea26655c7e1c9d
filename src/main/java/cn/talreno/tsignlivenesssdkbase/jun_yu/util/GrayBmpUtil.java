/*
 * Turns a Bitmap into the 8-bit grey buffer the JunYu face library reads (one byte per pixel,
 * row by row), keeping its width and height.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.graphics.Bitmap;

public class GrayBmpUtil {
    private byte[] mGrayImg;
    private int mGrayWidth;
    private int mGrayHeight;

    public boolean PutImg(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return false;
        }
        mGrayWidth = bmp.getWidth();
        mGrayHeight = bmp.getHeight();
        int[] pixels = new int[mGrayWidth * mGrayHeight];
        bmp.getPixels(pixels, 0, mGrayWidth, 0, 0, mGrayWidth, mGrayHeight);
        mGrayImg = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            mGrayImg[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return true;
    }

    public byte[] getGrayImg() {
        return mGrayImg;
    }

    public int getGrayWidth() {
        return mGrayWidth;
    }

    public int getGrayHeight() {
        return mGrayHeight;
    }
}

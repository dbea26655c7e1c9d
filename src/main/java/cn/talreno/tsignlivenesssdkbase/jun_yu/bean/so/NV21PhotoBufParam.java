/*
 * Holds an image byte buffer together with its width and height, for passing frame data as one
 * object.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so;

public class NV21PhotoBufParam {
    public byte[] FeatureBuf;
    public int iWidth;
    public int iHeight;

    public NV21PhotoBufParam() {
        FeatureBuf = null;
    }

    /**
     * Takes a full copy, so later changes to the source array do not affect FeatureBuf. A null
     * argument leaves the previous buffer in place.
     */
    public void set(byte []byBuf) {
        if (null != byBuf) {
            FeatureBuf = new byte[byBuf.length];
            System.arraycopy(byBuf, 0, FeatureBuf, 0, byBuf.length);
        }
    }

    /**
     * Not checked against the length of FeatureBuf; the caller must keep the two consistent.
     */
    public void setSize(int iW, int iH) {
        iWidth = iW;
        iHeight = iH;
    }
}

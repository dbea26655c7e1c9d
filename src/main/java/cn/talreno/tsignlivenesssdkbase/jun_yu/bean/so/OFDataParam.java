/*
 * Wraps a single byte buffer.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so;

public class OFDataParam {
    public byte[] DataBuf;

    public OFDataParam() {
        DataBuf = null;
    }

    /**
     * Copies the input; null keeps the existing DataBuf.
     */
    public void set(byte []byBuf) {
        if (null != byBuf) {
            DataBuf = new byte[byBuf.length];
            System.arraycopy(byBuf, 0, DataBuf, 0, byBuf.length);
        }
    }
}

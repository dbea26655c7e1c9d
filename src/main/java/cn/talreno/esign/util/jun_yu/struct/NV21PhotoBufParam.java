/*
 * Carries one NV21 frame and its size from the native library; the width and height must match the
 * buffer for YuvImage conversion.
 */
package cn.talreno.esign.util.jun_yu.struct;

public class NV21PhotoBufParam {
	public byte[] FeatureBuf = null;
	public int iWidth;
	public int iHeight;
	/**
	 * Stores a copy; null keeps the current buffer.
	 */
	public void set(byte[] byData) {
		if (byData != null) {
			FeatureBuf = new byte[byData.length];
			System.arraycopy(byData, 0, FeatureBuf, 0, byData.length);
		}
	}
	public void setSize(int w,int h){
		iWidth=w;
		iHeight=h;
	}
}

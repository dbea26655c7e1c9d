/*
 * Holds the native library's combined data buffer.
 */
package cn.talreno.esign.util.jun_yu.struct;

public class OFDataParam {
	public byte[] DataBuf=null;
	/**
	 * Copies the input; null is ignored.
	 */
	public void set(byte[] byData){
		if(byData!=null){
        	DataBuf=new byte[byData.length];
        	System.arraycopy(byData,0,DataBuf,0,byData.length);
        }
	}
}

/*
 * Works in the background on one NV21 preview frame at a time: it turns the frame into a scaled
 * bitmap and a gray image, then asks the native InvokeSoLib for the card rectangle. A single-slot
 * handoff links it to the camera. PutImgFrame fills mNV21Cache only when both it and mBmpCache are
 * empty, and run clears mNV21Cache once the frame is converted and mBmpCache once a frame is
 * rejected. outComeSuccess scores each result, drives autofocus and, after two centered detections
 * with no miss between them, calls isFinish on IdAutoCheckInstance.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CheckOfRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFRect;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseThread;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.GrayBmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.gCount;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IdAutoCheckThread extends BaseThread {

	private IdAutoCheckInstance mCallback = null;
	private volatile Bitmap mBmpCache = null;
	private Bitmap mLastBmpCache = null;
	private byte[] mNV21Cache = null;
	private boolean mIsPicQualified;

	private Camera.Size mPreviewSize = null;
	private int mTotalSucCount;
	private YuvImage mYuvImg = null;
	private ByteArrayOutputStream mOutStream;
	private GrayBmpUtil mGray=new GrayBmpUtil();;

	public IdAutoCheckThread(Context context, IdAutoCheckInstance instance) {
		mCallback = instance;
	}

	public boolean PutImgFrame(Camera.Size size, byte[] nv21) {
		boolean bPut = false;

		// A frame that arrives while a previous one is still pending or being checked is dropped
		// and counted, not queued.
		if (mBmpCache != null || this.mNV21Cache != null) {
			gCount.IDEDropFrameCount();
			bPut = false;
		} else {
			mNV21Cache = nv21;
			mPreviewSize = size;
			bPut = true;
		}
		return bPut;
	}

	public Bitmap getBmCache() {
		return mBmpCache;
	}
	
	public Bitmap getLastBmpCache() {
		return mLastBmpCache;
	}

	public boolean isPicQualified() {
		return mIsPicQualified;
	}

	/**
	 * Returns true only on the second frame in a row with iReturn 0 and the card inside the
	 * bounds. For example hit, hit finishes, while hit, miss, hit starts counting again at one. A
	 * negative iReturn leaves the count and the focus state untouched.
	 */
	public boolean outComeSuccess(int iReturn, boolean bHasIDCard) {
		boolean isFinish = false;
		if (iReturn >= 0) {
			if (iReturn == 0 && bHasIDCard) {
				if (mCallback != null) {				
					mCallback.isOpenAutofocus(false);
				}
				
				mTotalSucCount++;
				if (mTotalSucCount == 2) {
					if (mCallback != null) {
						mCallback.isFinish(true);						
					}
					
					isFinish = true;
				}		
			} else {
				if (mCallback != null) {
					mCallback.isOpenAutofocus(true);
				}
							
				mTotalSucCount = 0;
			}
		}

		return isFinish;
	}

	@Override
	public void run() {
		while (!IsExit()) {
			long startMs = System.currentTimeMillis();
			if (this.mPreviewSize != null && this.mNV21Cache != null && this.mBmpCache == null) {
		        try {  
					mOutStream = new ByteArrayOutputStream();
					mYuvImg = new YuvImage(this.mNV21Cache, ImageFormat.NV21, this.mPreviewSize.width, this.mPreviewSize.height, null);
					// Cleared right after wrapping, so PutImgFrame can accept the next frame while
					// this one is compressed.
					mNV21Cache = null;
					
		        	mOutStream.reset();
		        	mYuvImg.compressToJpeg(new Rect(0, 0, this.mPreviewSize.width, this.mPreviewSize.height), 100, mOutStream);   // 将NV21格式图片，以质量100压缩成Jpeg，并得到JPEG数据流
		        	Bitmap bmp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0, mOutStream.size());
		        	// The decoded JPEG is passed to BmpUtil.getScaleBitmap with 640 before the
		        	// check.
		        	this.mBmpCache = BmpUtil.getScaleBitmap(bmp, 640, false);
		        	
		        } catch (Exception e) {
		        	
		        } finally {
		        	try {
						if (mOutStream != null) {
							mOutStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
		        	mYuvImg = null;
		        }
				
				if (mBmpCache != null) {
					// 获得图像
					synchronized (this) {
						// setBmpNull may recycle the bitmap from another thread under the same
						// lock, so it is checked again here before the gray conversion reads it.
						if (mBmpCache == null || mBmpCache.isRecycled()) {
							continue;
						}
						mGray.PutImg(this.mBmpCache);
					}

					int iReturn = -1;
					boolean check = false;
					OFRect rect = new OFRect();
					// 处理图像
					if (InvokeSoLib.getInstance() != null) {
						iReturn = InvokeSoLib.getInstance().getFacePosSyc(this.mGray.getGrayImg(),
								this.mGray.getGrayWidth(), this.mGray.getGrayHeight(), rect);
						System.out.println("iReturn--------------------------------" + iReturn);
					
						if (iReturn == 0) {							
							 CheckOfRect centerRect = new CheckOfRect(this.mGray.getGrayWidth(),
									this.mGray.getGrayHeight());
							
							// The card counts as centered only if every edge of the returned
							// rectangle lies within the bounds that CheckOfRect derives from the
							// gray image size.
							if (rect.iTop < centerRect.getIdTop() || rect.iRight > centerRect.getIdRight()
									|| rect.iLeft < centerRect.getIdleft() || rect.iBottom > centerRect.getIdBottom()) {
								// 证件不在中框内
								check = false;
							} else {
								check = true;
							}
						}		
						
						// Kept so getLastBmpCache still returns the last checked frame after
						// mBmpCache is cleared.
						mLastBmpCache = mBmpCache;
						
						mIsPicQualified = check;
						if (!outComeSuccess(iReturn, check)) {							
							// 有照片且合格，休息1s再试
							if (check) {
								// Pacing is measured from startMs. A qualified but unfinished
								// frame waits until 1000 ms have passed, so 300 ms of work adds a
								// 700 ms sleep. An unqualified frame waits only up to 200 ms, so
								// the same 300 ms adds nothing.
								if (System.currentTimeMillis() - startMs < 1000)
								{
									Sleep(1000 - (System.currentTimeMillis() - startMs));
								}								
									
							} else // 如果身份证不合格，休息的稍微短一点
							{									
								if (System.currentTimeMillis() - startMs < 200)
								{
									Sleep(200 - (System.currentTimeMillis() - startMs));
								}
							}
							// 只丢弃引用，mLastBmpCache 仍指向该图片
							mBmpCache = null;
							continue;
						}
						// On finish mBmpCache stays set, so PutImgFrame refuses further frames
						// until setBmpNull clears it.
						ThreadEnd();
					}
				}
			}
		}
	}

	/**
	 * Synchronized with the check in run, so a bitmap is not recycled while it is being converted
	 * to gray.
	 */
	public synchronized void setBmpNull() {
		if (mBmpCache != null) {
			if (!mBmpCache.isRecycled()) {
				mBmpCache.recycle();
			}
			mBmpCache = null;
		}
	}
	
	public void setmIsPicQualified(boolean mIsPicQualified) {
		this.mIsPicQualified = mIsPicQualified;
	}

}

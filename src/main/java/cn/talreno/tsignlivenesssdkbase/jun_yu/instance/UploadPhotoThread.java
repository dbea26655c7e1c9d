/*
 * Runs on its own thread to send the best face photos from the native liveness library to the
 * server for comparison. When the body check succeeded, run turns each NV21 photo into a rotated,
 * downscaled JPEG and hands it back to the library. It then fetches the library's data buffer and
 * the front ID image as Base64. These are posted with the name, ID and project license, and the
 * JSON reply is parsed into the shared CollectInfoInstance. The result code goes to the Handler,
 * and breakOff can be called from another thread to cancel the request and silence reporting.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFDataParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Base64ImgUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseThread;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Check;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.http.HttpConnection;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoThread extends BaseThread 
{
	/**
	 * Receives the final result code, and the comparison text on the parsed-reply path.
	 */
	private Handler mHandler = null;
	/**
	 * Created lazily in run and reused across attempts; breakOff does nothing until it exists.
	 */
	private HttpConnection mHttpUpConnection = null;
	
	/**
	 * Attempt counter, reset to 1 at the start of run and checked when the server gives no
	 * response.
	 */
	private int iTryCount;
	// 信息实体类
	private CollectInfoInstance mInfoInstance;
	// 是否强制结束
	private volatile boolean bForceBreak;
	// 用于转化字节为图片对象
	private ByteArrayOutputStream mOutStream;
	/**
	 * Per-frame conversion objects kept in fields so the finally block of the NV21 conversion can
	 * release them.
	 */
	private Bitmap mBMPTemp = null;
	private YuvImage mYuvImg = null;
		
	/**
	 * 构造方法
	 * @param mInfoInstance
	 * @param mHandler
	 */
	public UploadPhotoThread(CollectInfoInstance mInfoInstance, Handler mHandler)
	{
		this.mInfoInstance = mInfoInstance;
		this.mHandler = mHandler;
		this.bForceBreak = false;
	}

	/**
	 * 上传最优照片的结果
	 * @param strPhotoBase64
	 * @param strIDPhotoBase64
	 * @return
	 */
	private boolean _GetBestPhotoResult(String strPhotoBase64, String strIDPhotoBase64) {
		//初始化服务器地址
		String strHttpUrl = SharedPrefCfgInstance.getInstance().getServHttpProjectUrl();
		// The URL is the stored project URL plus the servlet path, set again on every attempt.
		mHttpUpConnection.InitHttpUrl((strHttpUrl + "/servlet/ReceiveBestPhotoServlet"));
		
		Log.i("LWH2", "开始上传");
		// The photo strings are null when the body check failed or nothing was fetched, and then
		// their fields are left out of the post.
		if (_SetOneBestPhoto(mInfoInstance.getName(), mInfoInstance.getIdcard(), mInfoInstance.isBodySuccess(), strPhotoBase64, strIDPhotoBase64))
		{
			String postResponse = mHttpUpConnection.PostandResponse();
			// A null or empty response is treated as a timeout.
			if (Check.IsStringNULL(postResponse)) 
			{// 超时处理
				// With iTryCount at 1, as run sets it, a timeout records -5, reports it and
				// returns true so the loop stops; otherwise the counter grows and false makes run
				// try again.
				if (iTryCount == 1) 
				{
					mInfoInstance.setiCompareSucess(-5);
					_sendFinishMsg(true);
					
					Log.i("LWH2", "ReceiveBestPhotoServlet超时");
					return true;
				}
				iTryCount++;
				return false;
			} 
			
			// A reply that parses is reported with its comparison text.
			if(_ParseCompareResult(postResponse))
			{
				// 上传成功
				Log.i("LWH2", "上传成功");
				
				Message msg = new Message();
				msg.what = mInfoInstance.getiCompareSucess();
				msg.obj = mInfoInstance.getStrCompareResult();
				_sendFinishMsg(false);
			}
			else
			{
				// 上传失败
				Log.i("LWH2", "上传失败");
				
				// An unparseable reply is reported as -15.
				mInfoInstance.setiCompareSucess(-15);
				_sendFinishMsg(true);
			}
		}
		else
		{
			// 上传失败
			mInfoInstance.setiCompareSucess(-15);
			// If the request entity could not be built, nothing is posted and -15 is reported.
			_sendFinishMsg(true);
		}
		
		// Every outcome except the retry branch returns true, which ends the loop in run.
		return true;
	}	
	
	/**
	 * 解析比对结果信息
	 * @param sData
	 */
	private boolean _ParseCompareResult(String sData)
	{
		try
		{
			// Malformed JSON throws JSONException, which makes this return false.
			JSONObject json_data = new JSONObject(sData);
			if(mInfoInstance != null)
			{
				// 比对结果
				if (json_data.has("result"))
				{
					// This value becomes msg.what for the Handler; for example
					// {"result":1,"info":"ok"} reports code 1 with text "ok".
					mInfoInstance.setiCompareSucess(json_data.getInt("result"));
			
					// The nested levels are optional, and any missing key leaves the earlier value
					// in the instance unchanged.
					if(json_data.has("o_response"))
					{
						JSONObject json_o_response = json_data.getJSONObject("o_response");
						
						if(json_o_response.has("response_l1"))
						{
							JSONObject json_item = json_o_response.getJSONObject("response_l1");
							if(json_item.has("code"))
							{
								mInfoInstance.setResponse_l1_code(json_item.getInt("code"));
							}
							if(json_item.has("info"))
							{
								mInfoInstance.setResponse_l1_info(json_item.getString("info"));
							}
						}
						if(json_o_response.has("response_l2"))
						{
							JSONObject json_item = json_o_response.getJSONObject("response_l2");
							if(json_item.has("code"))
							{
								mInfoInstance.setResponse_l2_code(json_item.getInt("code"));
							}
							if(json_item.has("info"))
							{
								mInfoInstance.setResponse_l2_info(json_item.getString("info"));
							}
						}
						if(json_o_response.has("response_l3"))
						{
							JSONObject json_item = json_o_response.getJSONObject("response_l3");
							if(json_item.has("code"))
							{
								mInfoInstance.setResponse_l3_code(json_item.getInt("code"));
							}
							if(json_item.has("info"))
							{
								mInfoInstance.setResponse_l3_info(json_item.getString("info"));
							}
						}
					}				
				}
				// The info text is read even when result is absent.
				if (json_data.has("info"))
				{
					mInfoInstance.setStrCompareResult(json_data.getString("info"));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 设置最优照片，进行上传
	 * @param strName
	 * @param strPersonID
	 * @param bAliveCheck
	 * @param strPhotoBase64
	 * @param strIDPhotoBase64
	 */
	private boolean _SetOneBestPhoto(String strName, String strPersonID, boolean bAliveCheck, String strPhotoBase64, String strIDPhotoBase64)
	{
		// Each value is URL-encoded before it becomes a form pair.
		List<NameValuePair> listValuePair = new ArrayList<NameValuePair>();
		listValuePair.add(new BasicNameValuePair("strPersonName",
				URLEncoder.encode(strName)));
		listValuePair.add(new BasicNameValuePair("strPersonId", URLEncoder
				.encode(strPersonID)));
		listValuePair.add(new BasicNameValuePair("bAliveCheck", URLEncoder
				.encode(String.valueOf(bAliveCheck))));

		// Null photos are omitted rather than sent as empty fields.
		if(strPhotoBase64 != null)
		{
			listValuePair.add(new BasicNameValuePair("strPhotoBase64",
					URLEncoder.encode(strPhotoBase64)));
		}
		if(strIDPhotoBase64 != null)
		{
			listValuePair.add(new BasicNameValuePair("strIDPhotoBase64",
					URLEncoder.encode(strIDPhotoBase64)));
		}
		listValuePair.add(new BasicNameValuePair("strProjectNum", URLEncoder
				.encode(SharedPrefCfgInstance.getInstance().getProjectLicense())));
		mHttpUpConnection.setNameValuePairs(listValuePair);
		// Returns whether the entity was built; false leads the caller to report -15.
		return mHttpUpConnection.setHttpEntity();
	}
	
	/**
	 * 从底层获取最优照片数据
	 * @param mOFDataParam
	 */
	private String _getBestPhotoFromBottom(OFDataParam mOFDataParam)
	{
		try 
		{
			InvokeSoLib mInvokeSoLib = InvokeSoLib.getInstance();
			if (mInvokeSoLib != null)
			{
				// When the library is available, it fills DataBuf in place.
				mInvokeSoLib.getDataBuffer(mOFDataParam);
			}
			// If DataBuf is null, this returns null, so strPhotoBase64 is left out of the post.
			if (mOFDataParam.DataBuf != null)
			{
				Log.i("LWH2", "总size:"+mOFDataParam.DataBuf.length);
				String photoBase64Temp = Base64ImgUtil.GetImageStr(mOFDataParam.DataBuf);
				
				// A raw copy of the buffer is saved as test data when that instance exists.
				if (SaveTestPhotoInstance.getInstance() != null)
				{
					SaveTestPhotoInstance.getInstance().saveTestData(mOFDataParam.DataBuf, "test.data");
				}
				
				return photoBase64Temp;
			}
		} 
		catch (Exception e) 
		{
			// Any exception yields null, the same as an empty buffer.
			e.printStackTrace();
			return null;
		}
		return null;
	}
	/**
	 * 从底层获取最优照片
	 * @param mNV21PhotoBufParam
	 * @param index
	 */
	private boolean _getBestPhotoFromBottom(NV21PhotoBufParam mNV21PhotoBufParam, int index) 
	{
		try 
		{
			InvokeSoLib mInvokeSoLib = InvokeSoLib.getInstance();
			if (mInvokeSoLib != null)
			{
				// The library fills the NV21 bytes and their width and height for this index.
				mInvokeSoLib.getPhotoNV21Buffer(index, mNV21PhotoBufParam);
			}
			if (mNV21PhotoBufParam.FeatureBuf != null)
			{
				Log.i("LWH2", "照片size:"+mNV21PhotoBufParam.FeatureBuf.length);
				mOutStream = new ByteArrayOutputStream();
                mYuvImg = new YuvImage(mNV21PhotoBufParam.FeatureBuf, ImageFormat.NV21, mNV21PhotoBufParam.iWidth, mNV21PhotoBufParam.iHeight, null);
				
                mOutStream.reset();
                // The whole frame is compressed to JPEG at quality 100, then decoded back into a
                // Bitmap for the transform.
                mYuvImg.compressToJpeg(new Rect(0, 0, mNV21PhotoBufParam.iWidth, mNV21PhotoBufParam.iHeight), 100, mOutStream);
        		
                // 用于上传最优照片
				mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0, mOutStream.size());
				Matrix matrix = new Matrix();
				// Rotates by -90 degrees and scales so the pre-rotation height is at most 240; a
				// 640x480 frame gets ratio 0.5 and ends up 240 wide and 320 tall.
				matrix.postRotate(-90);
				if(mBMPTemp.getHeight() > 240)
				{
					float ratio = 240.0f / mBMPTemp.getHeight();
					matrix.postScale(ratio, ratio);
				}
				mBMPTemp = Bitmap.createBitmap(mBMPTemp, 0, 0, mBMPTemp.getWidth(), mBMPTemp.getHeight(), matrix, true);
				byte [] byteArray = BmpUtil.Bitmap2Bytes(mBMPTemp);
				// The processed JPEG is written back to the library under the same index.
				InvokeSoLib.getInstance().setPhotoJpgBuffer(index, byteArray);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Failure only returns false; run ignores the result, so the remaining indices are
			// still processed.
			return false;
		} 
		finally 
		{
			// Runs on both success and failure, closing the stream and recycling the bitmap held
			// in the field.
			try {
				if (null != mOutStream) 
				{
					mOutStream.close();
				}
				mYuvImg = null;
				if (null != mBMPTemp) 
				{
					if (!mBMPTemp.isRecycled()) 
					{
						mBMPTemp.recycle();
					}
					mBMPTemp = null;
				}
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 消息发送
	 * @param succ
	 */
	private void _sendFinishMsg(boolean succ)
	{
		// After breakOff, no message is sent.
		if(!bForceBreak)
		{
			if(mInfoInstance != null)
			{
				// True sends only the code, while false also attaches the comparison text as obj.
				if(succ)	
				{
					mHandler.sendEmptyMessage(mInfoInstance.getiCompareSucess());
				}
				else
				{
					Message msg = mHandler.obtainMessage();
					msg.what = mInfoInstance.getiCompareSucess();
					msg.obj = mInfoInstance.getStrCompareResult();
					mHandler.sendMessage(msg);
				}
			}		
		}
	}
	
	/**
	 * 强制停止
	 */
	public void breakOff()
	{
		// The cancel flag is set only when a connection already exists.
		if(mHttpUpConnection!=null)
		{
			mHttpUpConnection.breakOff();
			bForceBreak = true;
		}
	}
	
	@Override
	public void run() {
		// With no info instance, the thread returns without posting.
		if(mInfoInstance != null)
		{
			if (mHttpUpConnection == null)
			{
				mHttpUpConnection = new HttpConnection();
			}
			
			iTryCount = 1;
			
			String strPhotoBase64 = null;
			String strIDPhotoBase64 = null;
			// Photos are gathered only after a successful body check; otherwise the post carries
			// only name, ID and flags.
			if(mInfoInstance.isBodySuccess())
			{
				int iBestPhotoNum = 0;
				if (InvokeSoLib.getInstance() != null)
				{
					iBestPhotoNum = InvokeSoLib.getInstance().getOFPhotoNum();
					Log.i("LWH2", "最优人脸照片数量:"+iBestPhotoNum);
				}
				
				// One conversion per index; the count stays 0 when the library is absent.
				for (int i = 0; i < iBestPhotoNum; i++) 
				{
					_getBestPhotoFromBottom(new NV21PhotoBufParam(), i);
				}
				
				// 自拍照片
				if(mInfoInstance != null && InvokeSoLib.getInstance() != null)
				{
					// The self photo is handed over before the data buffer is fetched.
					InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(mInfoInstance.getSelBuffer());
				}		
				
				strPhotoBase64 = _getBestPhotoFromBottom(new OFDataParam());
				if(mInfoInstance.getFrontId() != null)
				{
					strIDPhotoBase64 = Base64ImgUtil.GetImageStr(mInfoInstance.getFrontId());
				}
			}
			
			// Attempts repeat while IsExit is false, and ThreadEnd is called once an attempt
			// returns true.
			while (!IsExit()) 
			{				
				if (_GetBestPhotoResult(strPhotoBase64, strIDPhotoBase64))
				{
					ThreadEnd();
				}
			}
		}	
	}
	
}

/*
 * Runs the post-capture upload for one PersonTask on a worker thread. If the liveness check
 * passed, run() pulls each best NV21 frame from the native library and stores it back as a
 * rotated, scaled JPEG. It then Base64-encodes the library's combined data buffer and the person's
 * ID photo. It posts these with the person's details to the ReceiveBestPhotoServlet and parses the
 * JSON reply into the task. It reports the resulting status code to the UI through the Handler.
 * The task's bCompareFinish flag is the shared guard that stops a second upload.
 */
package cn.talreno.esign.util.jun_yu.instance;

import static cn.talreno.esign.util.jun_yu.struct.EnumInstance.RT_BestPhoto_Fail;
import static cn.talreno.esign.util.jun_yu.struct.EnumInstance.RT_Timeout;
import static cn.talreno.esign.util.jun_yu.struct.EnumInstance.THREAD_TRY_COUNT;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.esign.util.jun_yu.struct.NV21PhotoBufParam;
import cn.talreno.esign.util.jun_yu.struct.OFDataParam;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.util.Base64ImgUtil;
import cn.talreno.esign.util.jun_yu.util.BaseThread;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.util.jun_yu.util.Check;
import cn.talreno.esign.util.jun_yu.util.GuidUtil;
import cn.talreno.esign.util.jun_yu.util.http.HttpConnection;
import cn.talreno.esign.view.Activity.junYu.ResultActivity;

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

public class UploadPhotoThread extends BaseThread {
	private PersonTask mPerson = null;// 个人任务
	private Handler mHandler = null;// 销毁或更新UI
	private HttpConnection mHttpUpConnection = null;

	/**
	 * Counts upload attempts; run() resets it to 1 and each empty response is compared with
	 * THREAD_TRY_COUNT, so with that constant at 1 the first empty response is already the last
	 * try.
	 */
	private int iTryCount;

	//Jpg转Bitmap 参数rgb转化操作
	private ByteArrayOutputStream mOutStream;
	/**
	 * Scratch objects for the NV21-to-JPEG conversion; each frame replaces them, and the finally
	 * block closes the stream and drops the YuvImage.
	 */
	private Bitmap mBMPTemp=null;
	private YuvImage mYuvImg=null;

	public UploadPhotoThread(PersonTask Person, Handler hand) {
		mPerson = Person;
		mHandler = hand;
	}

	/**
	 * 最佳照片上传
	 */
	private boolean _GetBestPhotoResult(boolean bBodySuccess,String strDataPhotoBase64,String strIDPhotoBase64) {
		
		// Once the task is marked finished this does nothing and returns true, so later calls from
		// run() never post twice.
		if (!mPerson.isbCompareFinish()) {
			mHttpUpConnection
					.InitHttpUrl(SharedPrefCfgInstance.getInstance().getServHttpProjectUrl()
							+ "/servlet/ReceiveBestPhotoServlet");
			
            Log.i("LWH2", "开始上传");

			
			if (_SetOneBestPhoto(mPerson.getStrTaskGuid(),
					mPerson.getStrPersonName(), mPerson.getStrPersonId(),
					bBodySuccess, strDataPhotoBase64,strIDPhotoBase64)) {
				String result = mHttpUpConnection.PostandResponse();
				if (Check.IsStringNULL(result)) {
					// Example: iTryCount starts at 1 and THREAD_TRY_COUNT is 1, so an empty reply
					// on the first post marks the task timed out and sends RT_Timeout.
					if (iTryCount == THREAD_TRY_COUNT){
						mPerson.setbCompareFinish(true);
						mPerson.setiCompareSucess(RT_Timeout);
						mHandler.sendEmptyMessage(RT_Timeout);
						Log.i("LWH2", "ReceiveBestPhotoServlet超时");
					} else {
						iTryCount++;
						// Returning false keeps run() looping, which rebuilds the request and
						// posts again.
						return false;// 未完成，由run()再次上传
					}
				} else {
					// Any well-formed JSON counts as success here; the code sent is whatever
					// result the parser stored, or the task's earlier value if the key was absent.
					if (_ParseCompareResult(result)) {
                        Log.i("LWH2", "上传成功");
						mPerson.setbCompareFinish(true);
						Message msg = new Message();
						msg.what = mPerson.getiCompareSucess();
						msg.obj = mPerson.getStrCompareResult();

						// Spins until the result screen sets shouldPromptUpload or the thread is
						// told to exit; the message is delivered only in the first case.
						while (!ResultActivity.shouldPromptUpload
								&& !IsExit())
							;// 未超时时，会提示上传，超时后直接退出

						if (ResultActivity.shouldPromptUpload) {
							mHandler.sendMessage(msg);
						}

					} else {

                        Log.i("LWH2", "上传失败");
						mPerson.setbCompareFinish(true);
						mPerson.setiCompareSucess(RT_BestPhoto_Fail);

						while (!ResultActivity.shouldPromptUpload
								&& !IsExit())
							;// 未超时时，会提示上传，超时后直接退出

						if (ResultActivity.shouldPromptUpload) {
							mHandler.sendEmptyMessage(mPerson
									.getiCompareSucess());
						}
					}
				}
			} else {
				// The request entity could not be built, so nothing is posted and the failure is
				// reported at once.
				mPerson.setbCompareFinish(true);
				mPerson.setiCompareSucess(RT_BestPhoto_Fail);
				mHandler.sendEmptyMessage(RT_BestPhoto_Fail);
			}
		}
		return true;
	}

	/**
	 * 解析比对结果
	 */
	private boolean _ParseCompareResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (mPerson != null) {
				// Either key may be missing; a missing key leaves the task's previous value, which
				// starts as -123 for the status.
				if (jsonObject.has("result")) {
					mPerson.setiCompareSucess(jsonObject.getInt("result"));
				}
				if (jsonObject.has("info")) {
					mPerson.setStrCompareResult(jsonObject.getString("info"));
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 上传服务器
	 */
	private boolean _SetOneBestPhoto(String strTaskGuid, String strPersonName,
									 String strPersonId, boolean bLiveness,
									 String strPhotoBase64,String strIDPhotoBase64) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("strTaskGuid", strTaskGuid));
		params.add(new BasicNameValuePair("strPersonName", URLEncoder
				.encode(strPersonName)));
		params.add(new BasicNameValuePair("strPersonId", URLEncoder
				.encode(strPersonId)));
		params.add(new BasicNameValuePair("bAliveCheck", URLEncoder
				.encode(String.valueOf(bLiveness))));
		// Photo fields are left out entirely when null, as both are when liveness did not succeed.
		if (strPhotoBase64 != null) {
			params.add(new BasicNameValuePair("strPhotoBase64",
					URLEncoder.encode(strPhotoBase64)));
		}
        Log.d("PhotoUpload", "strDataPhotoBase64 length="+(strPhotoBase64 == null ? 0 : strPhotoBase64.length()));
		if (strIDPhotoBase64 != null) {
			params.add(new BasicNameValuePair("strIDPhotoBase64",
					URLEncoder.encode(strIDPhotoBase64)));
		}
        Log.d("PhotoUpload", "strIDPhotoBase64 length="+(strIDPhotoBase64 == null ? 0 : strIDPhotoBase64.length()));
		params.add(new BasicNameValuePair("strProjectNum", URLEncoder.encode(SharedPrefCfgInstance.getInstance().getProjectLicense())));
		mHttpUpConnection.setNameValuePairs(params);
		// The result only reflects whether the connection could turn these pairs into a request
		// entity.
		if (mHttpUpConnection.setHttpEntity()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 最佳图片底层
	 */
	public String _getBestPhotoFromBottom(OFDataParam bestPhoto) {
		try {
			if (InvokeSoLib.getInstance()!=null) {
				InvokeSoLib.getInstance().getDataBuffer(bestPhoto);
			}
			// DataBuf stays null when the native library is absent or supplies nothing, and null
			// is then returned.
			if (bestPhoto.DataBuf != null) {
				Log.i("LWH2", "总size:"+bestPhoto.DataBuf.length);
				//使用Jpg直接输出
				String strDataPhotoBase64;
				strDataPhotoBase64 = Base64ImgUtil.GetImageStr(bestPhoto.DataBuf);
				//本地数据逻辑
				if (SaveTestPhotoInstance.getInstance() != null) {
					SaveTestPhotoInstance.getInstance().saveTestData(bestPhoto.DataBuf, "test.data");
				}
				return strDataPhotoBase64;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 最佳图片底层
	 */
	public boolean _getBestPhotoFromBottom(NV21PhotoBufParam Photo, int i) {
		try {
            if (InvokeSoLib.getInstance()!=null) {
            	InvokeSoLib.getInstance().getPhotoNV21Buffer(i, Photo);
			}
			// With no frame for this index the method still returns true without touching the
			// library.
			if(Photo.FeatureBuf != null) {
				Log.i("LWH2", "照片size:"+Photo.FeatureBuf.length);
				//用于Score评分
				//NV21转为JPG
				mOutStream = new ByteArrayOutputStream();
				mYuvImg = new YuvImage(Photo.FeatureBuf,ImageFormat.NV21, Photo.iWidth, Photo.iHeight, null);
				mOutStream.reset();
				mYuvImg.compressToJpeg(new Rect(0, 0, Photo.iWidth, Photo.iHeight),100,  mOutStream);
				//Jpg转为Bitmap
				mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0, mOutStream.size());
				//旋转-90
				Matrix matrix = new Matrix();
				matrix.postRotate(-90);
				//缩小 参数
				if (mBMPTemp.getHeight() > 240) {
					float cut = 240f / mBMPTemp.getHeight();
					matrix.postScale(cut, cut);
				}
				//生成旋转后的照片
				mBMPTemp=Bitmap.createBitmap(mBMPTemp, 0, 0, mBMPTemp.getWidth(), mBMPTemp.getHeight(), matrix, true);
				//bmp再转Jpg 调用评分函数的数据
				byte[] byteTemp= BmpUtil.Bitmap2Bytes(mBMPTemp);
				//存到底层照片
				InvokeSoLib.getInstance().setPhotoJpgBuffer(i, byteTemp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (mOutStream != null) {
					mOutStream.close();
				}
				mYuvImg=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	

	
	@Override
	public void run() {

		if (mPerson != null) {
			if (Check.IsStringNULL(mPerson.getStrTaskGuid())) {
				mPerson.setStrTaskGuid(GuidUtil.CreateGuid());
			}
			if (mHttpUpConnection == null) {
				mHttpUpConnection = new HttpConnection();
			}
			//上传项与业务有关
			String strDataPhotoBase64=null;
			String strIDPhotoBase64=null;

			// Reset so each run counts tries from the first attempt.
			iTryCount = 1;
			int iPhotoNum = 0;
			if (mPerson.isbBodySuccess()) {

				if (InvokeSoLib.getInstance()!=null){
					iPhotoNum=InvokeSoLib.getInstance().getOFPhotoNum();  //从底层取最优图片个数
					Log.i("LWH2", "最优人脸照片数量:"+iPhotoNum);
				}
				// Frames are converted and written back before the combined data buffer is read
				// below.
				for(int i = 0; i < iPhotoNum; i++){ //逐张处理底层最优图片
					_getBestPhotoFromBottom(new NV21PhotoBufParam(), i);//底层取最优照片
				}

				strDataPhotoBase64=_getBestPhotoFromBottom(new OFDataParam());
				if(mPerson.getJpgBuffer() != null) {
					strIDPhotoBase64=Base64ImgUtil.GetImageStr(mPerson.getJpgBuffer());
				}
			}
			
			//上传，需上层的上传条件，底层上传条件（bBodySuccess）
			while (!IsExit()) {
				// Only the retry path returns false; any finished attempt leads to ThreadEnd.
				if(_GetBestPhotoResult(mPerson.isbBodySuccess(),strDataPhotoBase64,strIDPhotoBase64)){
					ThreadEnd();
				}
			}
		}
	}

}

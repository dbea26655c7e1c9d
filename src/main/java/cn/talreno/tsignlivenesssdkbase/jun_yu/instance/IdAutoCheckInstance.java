/*
 * Runs automatic ID-card capture as one shared instance. Init prepares the native InvokeSoLib
 * engine, loads the capture sound into a MediaPlayer and starts an IdAutoCheckThread, and after
 * that PutImgFrame hands camera frames to the thread. The thread reports back through
 * isOpenAutofocus and isFinish, which this class turns into Handler messages: autofocus open or
 * close at once, and a finished message only after the sound has played to completion. setHandler
 * must be called before any result can reach the receiver, and Release stops the sound and the
 * thread.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import cn.talreno.tsignlivenesssdkbase.R;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseModuleInterface;

import com.junyufr.szt.util.InvokeSoLib;

public class IdAutoCheckInstance implements MediaPlayer.OnCompletionListener, IdAutoCheckInterface, BaseModuleInterface {

	public static final int ID_AUTO_CHECK_FINISHED = 1;
	public static final int ID_TAKE_PHOTO_FINISHED = 2;
	public static final int OPEN_AUTO_FOCUS = 3;
	public static final int CLOSE_AUTO_FOCUS = 4;
	
	
	//instance
	private static IdAutoCheckInstance mInstance = null;
	private IdAutoCheckThread mCheckThread = null;
	private MediaPlayer mMediaPlayer = null;	
	private Handler mHandler = null;
	
	private Context mContext = null;
	
	private boolean mInit = false;
	
	/**
	 * Set by isFinish and read in onCompletion to choose between the auto-check and take-photo
	 * finished messages.
	 */
	private boolean isAuto = false;
	
	private IdAutoCheckInstance(Context context){
		mContext = context;
	}
	
	/**
	 * Returns null until getInstance(Context) has created the instance, and preview callbacks
	 * check for that null to ignore frames.
	 */
	public static IdAutoCheckInstance getInstance(){
		return mInstance;
	}
	
	/**
	 * Only the first context is kept; later calls return the existing instance and ignore their
	 * argument.
	 */
	public static BaseModuleInterface getInstance(Context context){
		if (null==mInstance) {
			
			synchronized (IdAutoCheckInstance.class) {
				if (null==mInstance) {
					mInstance = new IdAutoCheckInstance(context);
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public boolean Init() {
				
		// 检查身份证核心算法是否初始化	
		if (InvokeSoLib.getInstance() != null) {
			if (!InvokeSoLib.getInstance().IsInit()) {			
				InvokeSoLib.getInstance().Init();
			}
		}
				
		//初始化音频流
		_initMediaPlay();
		
		startThread();
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean PutImgFrame(Camera.Size size, byte[] nv21) {
		if (mCheckThread != null) {
			return mCheckThread.PutImgFrame(size, nv21);
		}
		return true;
	}

	@Override
	public boolean Release() {
		// Guarded by mInit, so a Release without a prior Init does not touch the player or the
		// thread.
		if (mInit) {
			_releaseMediaPlay();		
			exitThread();
		}
				
		mInit = false;
		return true;
	}
	
	// ==========================================
	// 提示音播放
	// ==========================================
	
	
	private boolean _initMediaPlay(){
		// 初始化多媒体	
		if (mMediaPlayer == null) {			
			mMediaPlayer = MediaPlayer.create(mContext, R.raw.junyu_takephoto);
		}		
	
		return true;
	}
	
	private boolean _releaseMediaPlay(){
		// 释放多媒体	
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}		
	
		return true;
	}
	
	private boolean _startMediaPlay(){
		// 播放多媒体
		if (mMediaPlayer != null) {
			// A call while the sound is still playing is ignored, so overlapping finish reports
			// yield a single completion message.
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
				mMediaPlayer.setOnCompletionListener(this);
			}			
		}
				
		return true;
	}
		
	// ==================================
	// 线程管理
	// ==================================
	public void startThread(){
		if (mCheckThread == null) {
			mCheckThread = new IdAutoCheckThread(mContext, this);
			// 10 is Java's maximum thread priority.
			mCheckThread.setPriority(10);
			mCheckThread.ThreadBegin();
		}		
	}
	
	public void exitThread(){
		if (mCheckThread != null) {
			// The cached bitmap is recycled before the thread is told to end.
			mCheckThread.setBmpNull();
			mCheckThread.ThreadEnd();
			mCheckThread = null;
		}
	}

	@Override
	public String getLastError() {
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mHandler != null) {
			Message msg = new Message();
			if (isAuto) {
				msg.what = ID_AUTO_CHECK_FINISHED;
			} else {
				msg.what = ID_TAKE_PHOTO_FINISHED;
			}
			
			mHandler.sendMessage(msg);
		}
	}
	
	public Bitmap getBmpCache()
	{
		if(mCheckThread!=null)
			return mCheckThread.getBmCache();
		else
			return null;
	}
	
	public Bitmap getLastBmpCache()
	{
		if(mCheckThread!=null)
			return mCheckThread.getLastBmpCache();
		else
			return null;
	}

	
	/**
	 * Records whether the finish came from the automatic check, so onCompletion sends
	 * ID_AUTO_CHECK_FINISHED for true and ID_TAKE_PHOTO_FINISHED for false; without a loaded
	 * player no message follows.
	 */
	public boolean isFinish(boolean t){
		isAuto = t;
		_startMediaPlay();
		return true;
	}
	
	public boolean isIdPicQualified()
	{
		if(mCheckThread != null)
			return mCheckThread.isPicQualified();
		else
			return false;
		
	}
	
	/**
	 * The parameter shadows the isAuto field, which this method leaves unchanged; without a
	 * handler the request is dropped.
	 */
	public void isOpenAutofocus(boolean isAuto)
	{
		if (mHandler != null) {
			Message msg = new Message();
			if (isAuto) {
				msg.what = OPEN_AUTO_FOCUS;
			} else {
				msg.what = CLOSE_AUTO_FOCUS;
			}			
			mHandler.sendMessage(msg);
		}
	}
	
	public void setHandler(Handler hl){
		mHandler = hl;
	}
}

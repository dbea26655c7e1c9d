/*
 * Base activity that keeps the screen on, forces portrait, sets up the config and test photo
 * singletons, lets App see keys first and fades every started activity in and out.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.talreno.esign.util.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.esign.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.esign.util.jun_yu.util.App;

/**
 * 此类实现一些基本的类功能
 * 
 */
public class BaseActivity extends Activity {

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// App gets each key event first; normal dispatch runs only when it returns false.
		boolean bRet = App.dispatchKeyEvent(this, event);
		if(bRet == true)
			return bRet;
		
		return super.dispatchKeyEvent(event);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(SharedPrefCfgInstance.getInstance() == null) {
			SharedPrefCfgInstance.getInstance(this);
		}
		if(SaveTestPhotoInstance.getInstance() == null) {
			SaveTestPhotoInstance.getInstance(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = App.onKeyDown(this, keyCode, event);
		if(bRet == true)
			return bRet;
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The lock setting from App is turned on in onResume and off here, so it holds only while
		// this activity is in front.
		App.setLockScreenAndPattern(this, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		App.setLockScreenAndPattern(this, true);
		if(SharedPrefCfgInstance.getInstance() != null) {
			// Init runs only while IsInit reports false, so it happens once per singleton.
			if(SharedPrefCfgInstance.getInstance().IsInit() == false)
				SharedPrefCfgInstance.getInstance().Init();
		}
		
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}

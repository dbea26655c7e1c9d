/*
 * Shared base for the activity groups here: on the first onResume it looks up the title bar views,
 * then calls the three abstract hooks so a subclass can wire its buttons and set its titles. It
 * logs page visits through SignApplication when page logging is enabled and offers a progress
 * dialog that is built on first use. Key routing, keeping the screen on, portrait, lock screen and
 * config setup follow the same pattern as BaseActivity.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.esign.util.jun_yu.util.App;

/**
 * 此类实现一些基本的类功能
 * 
 */
public abstract class BaseActivityGroup extends ActivityGroup  {
	protected TextView titleText;
	protected TextView checkButton;
	protected ImageView historyButton;
	private TextView loadingText;
	protected Dialog progressDialog;
	/**
	 * Guards the one-time set up in onResume.
	 */
	private boolean initialized = false;
	/**
	 * Runs from onResume rather than onCreate because subclasses set their content view after
	 * super.onCreate.
	 */
	private void initViews() {		
		titleText = (TextView) findViewById(R.id.tvTitleText);
		checkButton = (TextView) findViewById(R.id.tvTitleCheckButton);
		historyButton = (ImageView) findViewById(R.id.ivHistoryHref);

		if (historyButton != null) {
			// A subclass's bindHistoryListener runs right after this and replaces the listener if
			// it sets its own.
			historyButton.setOnClickListener(new HistoryClickListener(this));
		}
		// The page is logged here only on first set up; onResume skips trackCurrentPage on that
		// first resume when it is logged here.
		if (SignApplication.getInstance().isPageLogEnabled() && titleText != null) {
				recordPage(getClass().getSimpleName());
		}
	}

	public void recordPage(String klassName) {
		SignApplication.getInstance().logPage(klassName);
	}
	public void trackCurrentPage() {
		if (SignApplication.getInstance().isPageLogEnabled()) {
			recordPage(getClass().getSimpleName());
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
		
		App.setLockScreenAndPattern(this, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Captured before the flag flips so the logging check below can tell the first resume
		// apart.
		boolean firstResume = !initialized;
		if (!initialized) {
			initialized = true;
			// initViews must run before the hooks, which use the fields it fills.
			initViews();
			bindHistoryListener();
			bindCloseListener();
			applyTitleTexts();
		}
		// Logs on every later resume, and on the first one only if initViews skipped logging
		// because titleText was missing; for example, resume 1 with a title logs in initViews and
		// resume 2 logs here.
		if (!firstResume || titleText == null) {
			trackCurrentPage();
		}
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		App.setLockScreenAndPattern(this, true);
		if(SharedPrefCfgInstance.getInstance() != null) {
			if(SharedPrefCfgInstance.getInstance().IsInit() == false)
				SharedPrefCfgInstance.getInstance().Init();
		}
		
	}
	
	protected abstract void bindCloseListener();

	protected abstract void bindHistoryListener();

	protected abstract void applyTitleTexts();

	/**
	 * The dialog and loadingText are built once, and a null title keeps the previous text.
	 */
	public void showProgress(String sTitle) {
		
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.progress_dialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			loadingText = (TextView) progressDialog
					.findViewById(R.id.id_tv_loadingmsg);
		}
		if (sTitle != null) loadingText.setText(sTitle);
		progressDialog.show();
	}

	/**
	 * Does nothing if showProgress was never called.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start from a subclass, including AuthActivity moving to the next screen, gets this
		// fade.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}

/*
 * Base screen that keeps the display on and makes sure the CollectInfoInstance and
 * SaveTestPhotoInstance singletons exist when created. It also forces portrait on each resume. On
 * the first onStart it calls initBaseView and then the subclass hooks initView, setListener and
 * initData, in that order, once per instance. Activities started through it use a fade transition.
 * A static clock shared by all screens lets callers reject clicks that come within one second of
 * the last accepted one.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SaveTestPhotoInstance;

public abstract class BaseActivity extends Activity {

	protected final String TAG = this.getClass().getSimpleName() + ":jdoe";

	protected ImageView mTitlePrev;
	protected TextView mTitleNext;
	protected ImageView mTitleIvRight;
	protected LinearLayout mTitleLlRight;
	protected TextView mTitleText;

	private boolean mInitBaseItem = false;

	/**
	 * Static, so one value is shared by every activity; it holds the time of the last click that
	 * isFastClick accepted.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when under 1000 ms have passed since the last accepted click, and only accepted
	 * clicks move the clock: clicks at 0, 600 and 1100 ms give false, true, false.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	protected void initBaseView() {
		// A subclass must assign mTitlePrev before the first onStart, or the back arrow gets no
		// listener.
		if (mTitlePrev != null) {

			mTitlePrev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// 此方法要在startActivity 或 finish 被调用后被执行这样才有切换屏幕的效果
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (CollectInfoInstance.getInstance() == null)
			CollectInfoInstance.getInstance(BaseActivity.this);

		if (SaveTestPhotoInstance.getInstance() == null)
			SaveTestPhotoInstance.getInstance(BaseActivity.this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so portrait is restored whenever the orientation was changed
		// while away.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen returns to the foreground; the flag stops the setup
		// from adding listeners or loading data a second time.
		if (!mInitBaseItem) {
			mInitBaseItem = true;
			initBaseView();
			initView();
			setListener();
			initData();
		}
	}

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void initData();
}

/*
 * Base for the app's screens. It forces portrait unless an orientation is already requested and
 * reports pause and resume to the Umeng analytics agent. On the first onStart it runs
 * initTitleBar, initViews, bindListeners and initData, in that order. Subclasses set their layout
 * in onCreate, so the shared title-bar and tab views can be looked up by then, and any the layout
 * lacks stay null. It also provides a lazily built loading dialog, toasts through the application
 * object, slide transitions and an app-wide guard against rapid clicks.
 */
package cn.talreno.esign.view.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.view.mvp.BaseView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements BaseView {
	/**
	 * Shared by every subclass. It is true between any activity's onResume and onPause.
	 */
	public static boolean isResumed = false;
	/**
	 * Used as the log tag, shown as a toast in test mode, and checked to tell whether the screen
	 * is MineActivity.
	 */
	protected final String tag = getClass().getSimpleName() + ":devlog";


	protected ImageView historyButton;
	protected TextView titleText, titleCheckButton;
	protected LinearLayout rightLayout;
	protected ImageView rightIcon;
	protected ProgressBar progressBar;

	protected RadioButton tabSign, tabDocument, tabSettings;
	private boolean initialized = false;
	protected Dialog loadingDialog;
	private TextView loadingMessage;

	/**
	 * Static, so the one-second window applies across all activities.
	 */
	private static long lastClickTime;

	/* 过快点击不进行响应 */
	public static synchronized boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		boolean isClick;
		// Only accepted clicks move lastClickTime. With clicks at 0, 600 and 1200 ms, the second
		// is rejected and the third is accepted, because both are measured from 0.
		if (currentTime - lastClickTime < 1000) {
			isClick = true;
		} else {
			lastClickTime = currentTime;
			isClick = false;
		}
		return isClick;
	}

	protected abstract void initViews();

	void adjustTabIcon(RadioButton rb)
	{
		//设置图标大小
        Drawable[] drawables = rb.getCompoundDrawables();
        // Only the top drawable, at index 1, is resized, to a square whose side is
        // bottom_item_height. The button must have a top drawable.
        float Height = getResources().getDimension(R.dimen.bottom_item_height);
        float Width = getResources().getDimension(R.dimen.bottom_item_height);
        drawables[1].setBounds(0, 0,(int) Width, (int) Height);
        rb.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
	
	public void showLoading(String message, boolean cancelable) {
		try {
			// The dialog is built once and then reused, so the cancelable flag from the first call
			// stays in force. A null message keeps the earlier text.
			if (loadingDialog == null) {
				loadingDialog = new Dialog(this, R.style.progress_dialog);
				loadingDialog.setContentView(R.layout.progress_dialog);
				loadingDialog.setCancelable(cancelable);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingMessage = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
			}
			if (message != null) {
				loadingMessage.setText(message);
			}
			loadingDialog.show();
		} catch (Exception e) {
			// Failures to build or show the dialog are logged and not thrown.
			Log.e(tag, e.toString());
		}
	}

	protected abstract void bindListeners();

	protected abstract void initData();

	public void showToast(String text) {
		SignApplication.getInstance().showToast(text);
	}

	@Override
	public void showMessage(String message) {
		this.showToast(message);
	}

	protected void initTitleBar() {
		historyButton = (ImageView) findViewById(R.id.ivHistoryHref);
		titleText = (TextView) findViewById(R.id.tvTitleText);
		titleCheckButton = (TextView) findViewById(R.id.tvTitleCheckButton);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		tabSettings = (RadioButton) findViewById(R.id.main_tab_settings);
		tabSign = (RadioButton) findViewById(R.id.main_tab_sign);
		tabDocument = (RadioButton) findViewById(R.id.main_tab_document);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Each title and tab view is optional, so a listener is attached only when the layout has
		// that view.
		if (historyButton != null) {
			historyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		if (SignApplication.getInstance().isTestMode() && titleText != null) {
			titleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showToast(tag);
				}
			});
		}

		if (tabSettings != null) {
			adjustTabIcon(tabSettings);
			tabSettings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The settings tab does nothing on MineActivity itself. The sign and document
					// tabs always start a new activity.
					if (!(tag != null && tag.contains("MineActivity"))) {
						Intent it = new Intent(BaseActivity.this, MineActivity.class);
						startActivity(it);
					}
				}
			});
		}
		if (tabSign != null) {
			adjustTabIcon(tabSign);
			tabSign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					{
						Intent it = new Intent(BaseActivity.this, SignMainActivity.class);
						startActivity(it);
					}

				}
			});
		}
		if(tabDocument != null){
			adjustTabIcon(tabDocument);
			tabDocument.setOnClickListener(new View.OnClickListener() {
				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onClick(View v) {
					{
						Intent it = new Intent(BaseActivity.this, DocumentRootActivity.class);
						startActivity(it);
					}
				}
			});
		}
	}
	
	public void hideLoading() {
		try {
			// Does nothing if showLoading has never run, and any exception is swallowed.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void enterAnimation() {
		// Affects the transition just started, so call it right after startActivity or finish.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public void exitAnimation() {
		// No enter animation; the leaving screen slides out to the right.
		overridePendingTransition(0, R.anim.slide_right_out);
	}
	@Override
	public void dismissProgress() {
		// Starts LoginActivity with the exit slide.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		exitAnimation();
	}
	public void moveToBackground() {
		moveTaskToBack(true);
	}

	@Override
	public void onBackPressed() {
		// ImageLoader.getInstance().stop() runs before the default back handling, and the exit slide is applied after
		// it.
		ImageLoader.getInstance().stop();
		super.onBackPressed();
		exitAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only an unspecified orientation is replaced, so one already requested stays.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("devlogCache", "BaseActivity.onDestory      保存图片缓存到sqllist");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		isResumed = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	@Override
	public void onResume() {
		isResumed = true;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs once per instance, so coming back from another screen does not rebuild views or add
		// listeners again. Title-bar fields are set before initViews, so subclasses can use them
		// there.
		if (!initialized) {
			initialized = true;
			initTitleBar();
			initViews();
			bindListeners();
			initData();
		}
	}
}

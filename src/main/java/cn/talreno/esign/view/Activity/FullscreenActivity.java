/*
 * Runs a splash screen that shows the app version, asks ValidatePresenter to check status, and
 * after three seconds forwards to the document list, the welcome screen or login before finishing
 * itself. The choice depends only on the stored account id and on whether the welcome screen was
 * already shown. Both values are read when the delayed task runs, not at creation. Both view
 * interfaces are implemented with empty callbacks, so presenter results do not change where the
 * user is sent.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter2.ValidatePresenter;
import cn.talreno.esign.util.signpad.FileTypeChecker;
import cn.talreno.esign.view.mvp.DocumentListView;
import cn.talreno.esign.view.mvp.SealSelectView;
import cn.talreno.util.AppLogger;

import org.json.JSONObject;

public class FullscreenActivity extends BaseActivity implements
        DocumentListView, SealSelectView {

	private FrameLayout rootLayout;
	private TextView versionText;
	private ImageView platformImage;

	private ValidatePresenter presenter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppLogger.writeLog(FullscreenActivity.class.getSimpleName() + ":onCreate:Start");
		setContentView(R.layout.activity_fullscreen);
		presenter = new ValidatePresenter(this);

        versionText = (TextView) findViewById(R.id.tv_version);
        // The label is the version name from FileTypeChecker with nothing put before it.
        versionText.setText("" +"" + FileTypeChecker.getVersionName());
        presenter.checkStatus();

        // Scheduled right after the status check is started, without waiting for it. The Handler
        // is created on the main thread here, so the navigation runs on the UI thread 3000 ms
        // later.
        navigateAfterDelay();
        findPlatformImage();
        AppLogger.cleanOldLogs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(FullscreenActivity.class.getSimpleName(),
				"=====================onDestroy=====================");
	}

	private void findPlatformImage() {
		platformImage = (ImageView) findViewById(R.id.ivPlatform);

	}

	private void navigateAfterDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Read when the task runs, three seconds after onCreate, not when the activity is
				// created.
				String userId = SignApplication.getInstance().getAccountId();

				Log.d("", "token=" + userId);
				// An id counts as logged in only when it is non-null and longer than 6 characters.
				// A 6-character id, for example, falls through to the welcome or login branch.
				if (userId != null && userId.length() > 6) {
                    Intent intent = new Intent(FullscreenActivity.this,
                            DocumentRootActivity.class);
                    startActivity(intent);
                } else if (!SignApplication.getInstance().isWelcomeShown()) {
                    Intent intent = new Intent(FullscreenActivity.this,
                            WelcomeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FullscreenActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
				}
				// Finishing takes the splash off the back stack whichever screen was opened, so
				// Back does not return to it.
				finish();
			}
		}, 3000);

	}

	/**
	 * Frees the bitmap behind an ImageView. Null views, views that are not ImageViews, non-bitmap
	 * drawables, null bitmaps and already recycled bitmaps are all left alone.
	 */
	public static void recycleImageView(View view) {
		if (view != null) {
			if (view instanceof ImageView) {
				Drawable drawable = ((ImageView) view).getDrawable();
				if (drawable instanceof BitmapDrawable) {
					BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bmpDrawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						((ImageView) view).setImageBitmap(null);
						// The view is detached from the bitmap first, so it never tries to draw a
						// recycled bitmap.
						bitmap.recycle();
					}
				}
			}
		}
	}

	@Override
	protected void initViews() {
		// Holds the window's content frame; within this class it is only stored, never read.
		rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(
				android.R.id.content);

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
	}

	@Override
	public void onDocumentDelete(ApiResult result) {
	}

	@Override
	public void onDocumentShare(ApiResult result) {

	}

	@Override
	public void onSealData(JSONObject result) {

	}

	@Override
	public void onSignerChosen(AccountInfo account) {

	}

	@Override
	public void onItemAdded(SumInfoResponse response) {

	}

	@Override
	public void onSignerRemoved(AccountInfo account) {
	}

	@Override
	public void onNameChanged(String name) {

	}

	@Override
	public void onSealUpdate(JSONObject result) {

	}

	@Override
	public void onPageChanged(int currentPage, int pageCount) {

	}

	@Override
	public void onSealChosen(ServerConfig chosenServer) {

	}

	@Override
	public void onDocumentOpen(ApiResult des) {

	}

}

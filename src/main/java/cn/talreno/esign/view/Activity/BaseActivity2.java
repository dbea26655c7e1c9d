/*
 * Activity base that animates the progressLoading bar on a timer. startProgress ticks every 100
 * ms, growing the primary and secondary progress in turn, until stopProgress resets and hides the
 * bar.
 */
package cn.talreno.esign.view.Activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import cn.talreno.esign.R;

public class BaseActivity2 extends BaseActivity {
	private Handler progressHandler;
	private Runnable progressRunnable;
	private boolean useSecondary = false;
	protected ProgressBar progressBar2;

	@Override
	protected void initViews() {
		progressBar2 = (ProgressBar) findViewById(R.id.progressLoading);
		initProgress();
	}

	protected void initProgress() {
		// Copies the bar's values, multiplied by 100, onto the window's own progress. This maps a
		// 0–100 value onto the window's 0–10000 scale.
		if (null != progressBar2) {
			Log.i(tag, "初始化进度条");
			// 同步到窗口自身的进度
			setProgress(progressBar2.getProgress() * 100);
			setSecondaryProgress(progressBar2.getSecondaryProgress() * 100);
		}
	}

	@Override
	protected void bindListeners() {
	}

	protected void startProgress(final int increment) {
		if (null != progressBar2) {
			Log.i(tag, "启动进度条");
			progressBar2.setProgress(0);
			progressBar2.setSecondaryProgress(2);
			progressBar2.setVisibility(View.VISIBLE);
			progressHandler = new Handler();
			progressRunnable = new Runnable() {
				@Override
				public void run() {
					// Each tick grows only one of the two values, so each grows by increment every
					// 200 ms. For example, an increment of 5 adds 25 to each per second.
					if (useSecondary) {
						useSecondary = false;
						progressBar2.incrementProgressBy(increment);
					} else {
						useSecondary = true;
						progressBar2.incrementSecondaryProgressBy(increment);
					}
					if (progressHandler != null)
						progressHandler.postDelayed(progressRunnable, 100);
				}
			};
			progressHandler.postDelayed(progressRunnable, 100);
		}
	}

	protected void stopProgress() {
		if (null != progressBar2 && null != progressRunnable && null != progressHandler) {
			Log.i(tag, "停止进度条");
			progressBar2.setProgress(0);
			progressBar2.setSecondaryProgress(10);
			progressBar2.setVisibility(View.INVISIBLE);
			// Removing the pending tick and nulling the handler ends the loop, because the runnable
			// reposts itself only while this field is set.
			progressHandler.removeCallbacks(progressRunnable);
			progressHandler = null;
		}
	}

	@Override
	protected void initData() {
	}
}

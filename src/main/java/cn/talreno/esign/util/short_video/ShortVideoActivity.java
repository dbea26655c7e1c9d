/*
 * Records a short video while the shoot button is held down, using MovieRecorderView. Letting go
 * after more than one timer tick, or hitting the view's time limit, sends a message to the
 * Handler. The Handler stops recording, returns the file path as the videoPath result and
 * finishes. A shorter press deletes the file and stops without a result. Recording is also stopped
 * when state is saved or the activity is destroyed.
 */
package cn.talreno.esign.util.short_video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;

public class ShortVideoActivity extends BaseActivity {

	private MovieRecorderView recorderView;
	private Button shootButton;

	private boolean resumed = true;

	@Override
	protected void initViews() {

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_video);
		recorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		recorderView.setKeepScreenOn(true);
		shootButton = (Button) findViewById(R.id.shoot_button);
		shootButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					recorderView
							.startRecording(new MovieRecorderView.RecordFinishListener() {
								@Override
								public void onMaxDurationReached() {
									// 反馈消息给监听者
									handler.sendEmptyMessage(1);
								}
							});
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 松开
					// The first tick happens at once, so a count above 1 means about one second or
					// more of recording.
					if (recorderView.getTimeCount() > 1) {
						handler.sendEmptyMessage(2);
					} else {
						// 删除录制
						if (recorderView.getmRecordFile() != null)
							recorderView.getmRecordFile().delete();
						recorderView.stopRecording();
						showToast("视频录制时间太短");
					}
				}
				// Consuming every event keeps ACTION_UP coming to this listener after ACTION_DOWN.
				return true;
			}
		});

	}

	/**
	 * Messages 1 and 2 are handled the same way. When the timer has already stopped recording, the
	 * second stopRecording finds no recorder left.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 显示视频路径
			showToast(recorderView.getmRecordFile().getPath());
			recorderView.stopRecording();
			// 反馈结果
			Intent intent = new Intent();
			intent.putExtra("videoPath",
					recorderView.getmRecordFile().getPath());
			setResult(RESULT_OK, intent);
			finish();
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 结束录制
		if (null != recorderView)
			recorderView.stopRecording();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	/**
	 * Stops recording before state is saved, so the view does not keep recording once the activity
	 * is being put away.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		resumed = false;
		// 结束录制
		recorderView.stopRecording();
	}

}

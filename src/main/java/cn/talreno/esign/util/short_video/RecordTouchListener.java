/*
 * Shoot button of RecordActivity: pressing starts recording (reaching the time limit sends message
 * 1); letting go after more than one timer tick sends message 2, a shorter press deletes the file
 * and stops without a result.
 */
package cn.talreno.esign.util.short_video;

import android.view.MotionEvent;
import android.view.View;

class RecordTouchListener implements View.OnTouchListener {
    private final RecordActivity activity;

    RecordTouchListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.recorder.startRecording(new MovieRecorderView.RecordFinishListener() {
                @Override
                public void onMaxDurationReached() {
                    activity.handler.sendEmptyMessage(1);
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.recorder.getTimeCount() > 1) {
                activity.handler.sendEmptyMessage(2);
            } else {
                if (activity.recorder.getmRecordFile() != null) {
                    activity.recorder.getmRecordFile().delete();
                }
                activity.recorder.stopRecording();
                activity.showToast("视频录制时间太短");
            }
        }
        return true;
    }
}

/*
 * Handler of RecordActivity: a message 1 (the time limit was reached) or 2 (the shoot button was let
 * go after a long enough recording) ends the recording and returns its path.
 */
package cn.talreno.esign.util.short_video;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RecordHandler extends Handler {
    private final WeakReference<RecordActivity> activityRef;

    RecordHandler(RecordActivity activity) {
        activityRef = new WeakReference<RecordActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        RecordActivity activity = activityRef.get();
        if (activity != null && (msg.what == 1 || msg.what == 2)) {
            activity.finishWithResult();
        }
    }
}

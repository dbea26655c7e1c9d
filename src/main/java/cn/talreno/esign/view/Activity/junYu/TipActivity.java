/*
 * Countdown screen before ID-card capture: each Message to the handler shows its text with the
 * remaining count in parentheses. When the count drops below zero, it opens PictureUploadActivity
 * and closes itself. The countdown thread starts in onCreate and is ended and released in
 * onDestroy.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.talreno.esign.R;

public class TipActivity extends Activity {
    /**
     * Static, so the handler writes to the view of whichever TipActivity instance was created most
     * recently.
     */
    static TextView timeTipView;
    private CountdownThread countdownThread = null;
    Message message = null;

    @SuppressLint("HandlerLeak")
    Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the remaining count; the count is still shown once more as a negative number
            // before the screen moves on.
            int delay = msg.arg1;
            timeTipView.setText(msg.obj + "（" + delay + "）");

            if (delay < 0) {
                Intent intent = new Intent();
                intent.setClass(TipActivity.this, PictureUploadActivity.class);
                startActivity(intent);
                TipActivity.this.finish();
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.junyu_activity_tip);
        timeTipView = (TextView) findViewById(R.id.time_tip);

        // Only one countdown thread is started per instance.
        if (countdownThread == null) {
            countdownThread = new CountdownThread(this);
            countdownThread.ThreadBegin();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countdownThread != null) {
            countdownThread.ThreadEnd();
        }

        countdownThread = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

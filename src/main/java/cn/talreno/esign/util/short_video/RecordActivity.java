/*
 * Hosts a video recorder view and a shoot button whose touch listener receives this activity.
 * finishWithResult stops recording and returns the saved file path to the caller, but only while
 * the resumed flag is set. onSaveInstanceState clears that flag and stops recording, and onResume
 * sets the flag again.
 */
package cn.talreno.esign.util.short_video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;

public class RecordActivity extends BaseActivity {

    MovieRecorderView recorder;
    private Button shootButton;
    private boolean resumed = true;

    Handler handler = new RecordHandler(RecordActivity.this);

    final void finishWithResult() {
        // When state was already saved, no result is set, so the caller gets the default canceled
        // result.
        if (resumed) {
            recorder.stopRecording();
            Intent result = new Intent();
            Log.d("TAG", recorder.getmRecordFile().getAbsolutePath());
            result.putExtra("path", recorder.getmRecordFile().getAbsolutePath());
            handlePath(recorder.getmRecordFile().getAbsolutePath());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Shows where the recording was saved. */
    protected void handlePath(String path) {
        showToast(path);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        recorder = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        shootButton = (Button) findViewById(R.id.shoot_button);

        shootButton.setOnTouchListener(new RecordTouchListener(this));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        resumed = false;
        // Recording stops here because a later finishWithResult skips its stop call while the flag
        // is cleared.
        recorder.stopRecording();
    }

}

/*
 * Reads the "username" extra in onCreate and, when the start button is pressed, passes it on
 * unchanged to YiTuLivenessActivity under the same key.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.talreno.esign.view.Activity.Face.YiTuLivenessActivity;

/**
 * This class is a simple example to use the liveness detection SDK.
 */
public class SampleStartActivity extends Activity {

    private static final String TAG = SampleStartActivity.class.getSimpleName();

    private Button startLivenessButton;
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("yitu_activity_sample_start", "layout", getPackageName()));

        try {
            // If the intent has no extras bundle the call throws and the fallback "username" is
            // used; a bundle lacking the key returns null instead, which is forwarded as is.
            mUsername = getIntent().getExtras().getString("username");
        } catch (Exception e) {
            mUsername = "username";
        }

        startLivenessButton = (Button) findViewById(getResources().getIdentifier("cytalinStartLivenessButton", "id", getPackageName()));

        startLivenessButton.setOnClickListener(mOnStartLivenessClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the class name every time the screen becomes visible.
        Toast.makeText(this, this.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
    }

    /**
     * 开启活体检测按钮监听函数。
     */
    private View.OnClickListener mOnStartLivenessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SampleStartActivity.this, YiTuLivenessActivity.class);
            intent.putExtra("username", mUsername);
            SampleStartActivity.this.startActivity(intent);
        }
    };
}

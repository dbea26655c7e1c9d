/*
 * Entry screen offering two flows: one button opens the registration sample, the other opens the
 * liveness start screen with the fixed username LIVENESS_ONLY passed as the "username" extra,
 * which SampleStartActivity reads and forwards.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R2;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.SampleStartActivity;
import cn.talreno.tsignlivenesssdkbase.yi_tu.register.SampleRegisterActivity;

public class SampleLaunchActivity extends Activity {

    public static final String TAG = SampleLaunchActivity.class.getSimpleName();

    /**
     * Username sent when the liveness button is pressed; SampleStartActivity forwards it to the
     * liveness screen unchanged.
     */
    public static final String USERNAME_LIVENESSONLY = "LIVENESS_ONLY";

    private Button mStartButton;
    private Button mLivenessButton;
    /**
     * Returns the activity itself, because inside the anonymous listeners below "this" refers to
     * the listener, which cannot serve as the Intent's Context.
     */
    private Activity myself(){
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.Layout.yitu_activity_sample_launch);

        mStartButton = (Button) findViewById(R2.Id.startButton);
        mLivenessButton = (Button) findViewById(R2.Id.livenessButton);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(myself(), SampleRegisterActivity.class);
                startActivity(i);
            }
        });
        mLivenessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(myself(), SampleStartActivity.class);
                intent.putExtra("username", USERNAME_LIVENESSONLY);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the class name each time the activity becomes visible, including on return from
        // the screens it opened.
        Toast.makeText(this, this.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
    }
}

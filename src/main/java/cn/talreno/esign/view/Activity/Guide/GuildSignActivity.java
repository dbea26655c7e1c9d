/*
 * Final guide step, reached from GuildMineActivity: tapping the tip sets the application's
 * setSouponShown flag and closes the overlay.
 */
package cn.talreno.esign.view.Activity.Guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

public class GuildSignActivity extends Activity {
    private ImageView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_sign);
        tipView = (ImageView) findViewById(R.id.mycouponhelpTip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignApplication.getInstance().setSouponShown(true);
                GuildSignActivity.this.finish();
            }
        });
    }
}

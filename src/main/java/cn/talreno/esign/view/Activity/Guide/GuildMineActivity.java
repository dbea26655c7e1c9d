/*
 * First step of a two-step guide: tapping the tip opens GuildSignActivity and closes this screen.
 * It sets no shown flag itself, because GuildSignActivity does that at the end.
 */
package cn.talreno.esign.view.Activity.Guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.esign.R;

public class GuildMineActivity extends Activity {
    private ImageView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_mine);
        tipView = (ImageView) findViewById(R.id.mycouponhelpTip);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent target = new Intent(GuildMineActivity.this, GuildSignActivity.class);
                startActivity(target);
                GuildMineActivity.this.finish();
            }
        });
    }
}

/*
 * Guide screen that shows its layout and sends clicks on the help tip image to a listener
 * receiving this activity. It extends Activity directly, so BaseActivity's title bar and init
 * hooks do not apply.
 */
package cn.talreno.esign.view.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.talreno.esign.R;

public class GuildDocumentActivity extends Activity {
    private ImageView helpTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_document);
        helpTipView = (ImageView) findViewById(R.id.mycouponhelpTip);
        helpTipView.setOnClickListener(new GuildDocumentHelpListener(this));
    }
}

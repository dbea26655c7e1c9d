/*
 * Shows a saved draft using the base screen's behaviour unchanged, except that the title check
 * button is made visible.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.os.Bundle;
import android.view.View;

public class SignPrepareDraftActivity extends SignPrepareActivity {

    @Override
    protected void initViews() {
        super.initViews();
        titleCheckButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

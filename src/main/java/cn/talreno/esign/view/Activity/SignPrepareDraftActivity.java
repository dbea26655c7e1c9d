/*
 * Opens a document on the base preparation screen, only making the signer list visible; all
 * loading is left to the base class.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

public class SignPrepareDraftActivity extends SignPrepareActivity {

    @Override
    protected void initViews() {
        super.initViews();
        signerList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

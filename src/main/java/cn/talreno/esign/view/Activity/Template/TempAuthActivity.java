/*
 * Runs the first face verification step for the template flow, hiding changeButton and adding the
 * entrance extra "template" to the intent.
 */
package cn.talreno.esign.view.Activity.Template;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;

public class TempAuthActivity extends FaceStep1Activity {

    @Override
    protected void initViews() {
        super.initViews();
        changeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().putExtra("entrance","template");
    }

}

/*
 * Test mode only (SettingActivity shows its button when isTestMode()): a list of the screens that
 * try out new techniques and are reached from nowhere else: the certification dialog test, the
 * expandable list, image loading, the entry chooser and the server chooser.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.Test.ExpandActivity;
import cn.talreno.esign.view.Activity.Test.Test1Activity;

public class NewTechnologyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_technology);
    }

    @Override
    protected void initViews() {
        titleText.setText("新技术体验");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btTest1).setOnClickListener(this);
        findViewById(R.id.btExpand).setOnClickListener(this);
        findViewById(R.id.btImageLoad).setOnClickListener(this);
        findViewById(R.id.btModule).setOnClickListener(this);
        findViewById(R.id.btChooseServer).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btTest1:
                intent.setClass(this, Test1Activity.class);
                break;
            case R.id.btExpand:
                intent.setClass(this, ExpandActivity.class);
                break;
            case R.id.btImageLoad:
                intent.setClass(this, TestImageLoadActivity.class);
                break;
            case R.id.btModule:
                intent.setClass(this, ModuleActivity.class);
                break;
            default:
                intent.setClass(this, ChooseServerActivity.class);
                break;
        }
        startActivity(intent);
        enterAnimation();
    }
}

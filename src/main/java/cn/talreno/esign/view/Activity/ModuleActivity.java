/*
 * Entry-selection tab that offers three destinations, seal documents, business and templates, and
 * starts the matching screen when one is tapped. Its overrides of the base class hooks find the
 * three views, bind them to one shared click handler and set up the title bar; initViews also
 * opens the document guide when isSouponSet is false.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.view.Activity.Ent.EntRootActivity;
import cn.talreno.esign.view.Activity.Guide.GuildDocumentActivity;
import cn.talreno.esign.view.Activity.Template.TempFileActivity;

public class ModuleActivity extends BaseActivity implements View.OnClickListener
{
    private View sealView;
    private View businessView;
    private View templateView;

    @Override
    protected void initViews(){
        if (!cn.talreno.esign.SignApplication.getInstance().isSouponSet()) {
            startActivity(new Intent(this, GuildDocumentActivity.class));
        }
        sealView = findViewById(R.id.llSeal);
        businessView = findViewById(R.id.llBusiness);
        templateView = findViewById(R.id.llTemplate);
    }

    @Override
    protected void bindListeners(){
        sealView.setOnClickListener(this);
        businessView.setOnClickListener(this);
        templateView.setOnClickListener(this);
     }

    @Override
    protected void initData(){
        // Hides the title check and history buttons and titles the screen "入口选择" (entry
        // selection).
        titleCheckButton.setVisibility(View.INVISIBLE);
        titleText.setText("入口选择");
        historyButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the sign tab in the base class's tab bar each time the screen returns.
        tabSign.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        // The intent starts as the seal target, so an id outside the switch opens
        // DocumentRootActivity.
        Intent intent = new Intent(this, DocumentRootActivity.class);
        switch (view.getId()) {
            case R.id.llSeal:
                intent.setClass(this, DocumentRootActivity.class);
                break;
            case R.id.llBusiness:
                intent.setClass(this, EntRootActivity.class);
                break;
            case R.id.llTemplate:
                intent.setClass(this, TempFileActivity.class);
                break;
        }
        startActivity(intent);
        enterAnimation();
    }
}

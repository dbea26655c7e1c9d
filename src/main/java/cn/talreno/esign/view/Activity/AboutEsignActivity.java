/*
 * Shows the app's about screen with the version text and four rows: help, feedback and agreement
 * each open a screen, and the update row starts an update check. initViews looks up the rows and
 * fills the title bar and version. bindListeners then attaches click handlers to the views that
 * initViews stored, so it relies on initViews having run first. Each handler that opens a screen
 * calls enterAnimation right after startActivity.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.util.UpdateManager;
import cn.talreno.esign.util.signpad.FileTypeChecker;

public class AboutEsignActivity extends BaseActivity {

    private RelativeLayout helpLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout versionUpdateLayout;
    private TextView versionText;
    private TextView agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_esign);
    }

    @Override
    protected void initViews() {
        helpLayout = (RelativeLayout) findViewById(R.id.rlHelp);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rlFeedBack);
        versionUpdateLayout  = (RelativeLayout) findViewById(R.id.rlVersionUpdate);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        versionText = (TextView) findViewById(R.id.tvVersion);
        // The version label is filled from FileTypeChecker.getVersionName() once, when the views
        // are set up, and is not refreshed afterwards.
        versionText.setText(FileTypeChecker.getVersionName());
        titleText.setText("关于");
        // The inherited title bar's check button is made invisible rather than gone, so it still
        // takes its space in the layout.
        titleCheckButton.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutEsignActivity.this, HelpActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutEsignActivity.this, FeedbackActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        versionUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UpdateManager is built on every tap with this activity passed in, and
                // checkUpdate is called with true and false as its two flags.
                UpdateManager updateManager = new UpdateManager(AboutEsignActivity.this);
                updateManager.checkUpdate(true,false);
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutEsignActivity.this, AgreementActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });
    }
}

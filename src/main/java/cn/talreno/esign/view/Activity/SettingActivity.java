/*
 * Settings hub screen. initViews looks up the menu rows and labels, and bindListeners makes each
 * row open its own sub-screen with the enter animation. The logout button goes through a
 * ContextPresenter that onCreate creates after setContentView, so every click handler that reaches
 * accountManager depends on onCreate having run. The RefreshableView callback onRefresh holds the
 * sign-out sequence: it shows a toast, clears the cached picture directory, calls the presenter's
 * loadSeal, resets the application's user info and opens the login screen.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter2.ContextPresenter;
import cn.talreno.esign.util.FilePicker;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.mvp.RefreshableView;

import java.io.File;

public class SettingActivity extends BaseActivity implements RefreshableView {


    RelativeLayout accountInfoLayout;
    TextView accountInfoText;
    RelativeLayout safeLayout;
    RelativeLayout alterLayout;
    RelativeLayout aboutLayout;
    private View logoutButton;
    private ContextPresenter accountManager;
    private Button newTechnologyButton;
    /**
     * Read once when the instance is constructed, before onCreate runs. It is not read again, so a
     * later change of user in the application is not seen by this screen.
     */
    private String userType = SignApplication.getInstance().getUserInfo().getType();

    @Override
    protected void initViews() {

        accountInfoLayout = (RelativeLayout) findViewById(R.id.rlAccountInfo);
        accountInfoText = (TextView) findViewById(R.id.tvAccountInfo);
        safeLayout = (RelativeLayout) findViewById(R.id.rlSafe);
        alterLayout = (RelativeLayout) findViewById(R.id.rlAlter);
        aboutLayout = (RelativeLayout) findViewById(R.id.rlAboutEsign);
        newTechnologyButton = (Button) findViewById(R.id.btNewTechnology);
        // The new-technology button is only made visible here, in test mode; otherwise it keeps
        // whatever visibility the layout gives it.
        if(SignApplication.getInstance().isTestMode()){
            newTechnologyButton.setVisibility(View.VISIBLE);
        }

        // User type "2" gets the enterprise label (企业信息), and any other value gets the personal
        // label (个人信息). Because the constant is on the left of equals, a null type also falls to
        // the personal label instead of throwing.
        if ("2".equals(userType)) {
            accountInfoText.setText("企业信息");
        } else {
            accountInfoText.setText("个人信息");
        }

        titleCheckButton.setVisibility(View.INVISIBLE);
        logoutButton = findViewById(R.id.btLogout);

    }

    @Override
    protected void bindListeners() {

        accountInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AccountInfoActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        safeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SettingSafeActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        alterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SettingNotificationActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutEsignActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        // Logout only asks the presenter to refreshList, then closes this screen with the exit
        // animation. The sign-out steps themselves are in onRefresh below.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountManager.refreshList();
                finish();
                exitAnimation();
            }
        });

        // Unlike the other rows, this one starts its screen without calling enterAnimation.
        newTechnologyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this,NewTechnologyActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        showToast("退出登录");
        // The steps run in this order: cached pictures are deleted and the seal load is requested
        // while the user info still exists, and only then is the user info reset and the login
        // screen started.
        FilePicker.clear(new File(MediaFiles.getPicDir()));
        accountManager.loadSeal(getApplicationContext());
        SignApplication.getInstance().resetUserInfo();
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        accountManager = new ContextPresenter(this);
    }
}

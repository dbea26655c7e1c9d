/*
 * Security settings screen with rows for changing the login password, setting or resetting the
 * sign password, and setting a safety question. onCreate creates a ValidatePresenter, and onResume
 * asks it for status each time the screen comes back. Of the SealSelectView callbacks, only
 * onSignerChosen does any work: it updates the sign-password label and the question row from the
 * application's current user info. The password rows pass passwdType as the "passwd_type" extra, 0
 * for the login password and 1 for the sign password.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter2.ValidatePresenter;
import cn.talreno.esign.view.mvp.SealSelectView;

import org.json.JSONObject;

public class SettingSafeActivity extends BaseActivity implements SealSelectView {


    private RelativeLayout loginPwdLayout;
    private RelativeLayout signPwdLayout;
    private TextView resetSignPwdText;
    private RelativeLayout questionLayout;

    private ValidatePresenter safePresenter;




    // 0: login password, 1: sign password
    private int passwdType = 0;
    @Override
    protected void initViews() {

        loginPwdLayout = (RelativeLayout) findViewById(R.id.rlSetLoginpwd);
        signPwdLayout = (RelativeLayout) findViewById(R.id.rlSetSignpwd);
        resetSignPwdText = (TextView) findViewById(R.id.tvResetSignPwd);
        questionLayout = (RelativeLayout) findViewById(R.id.rlQuestion);
        titleText.setText("安全设置");
        titleCheckButton.setVisibility(View.INVISIBLE);

        // The question row starts hidden; only onSignerChosen can show it.
        questionLayout.setVisibility(View.GONE);
        // When the server config's getClient() is false, the sign-password row is hidden.
        if(!SignApplication.getInstance().getServerConfig().getClient())
            signPwdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSealChosen(ServerConfig entity) {

    }

    @Override
    public void onDocumentOpen(ApiResult result) {

    }



    @Override
    public void onSignerChosen(AccountInfo accountInfo) {
        // When person area is 0, the sign-password label reads 设置 (set); otherwise it keeps the
        // layout's text. User info comes from the application and not from the accountInfo
        // argument.
        if (SignApplication.getInstance().getUserInfo().getPersonArea() == 0)
            resetSignPwdText.setText("设置");
        AccountInfo entity = SignApplication.getInstance().getUserInfo();

        // The question row is shown only for person area 1 with an empty pwd-request value. Every
        // other case hides it, which also undoes an earlier show when status is fetched again.
        if(entity.getPersonArea() == 1 && cn.trinea.android.common.a.i.a((CharSequence) entity.getPwdRequest())  ){
            questionLayout.setVisibility(View.VISIBLE);
        }else {
            questionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSealData(JSONObject data) {

    }



    @Override
    protected void initData() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    protected void bindListeners() {
        loginPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwdType is a field, so it is set back to 0 here; the sign-password branch may
                // have left it at 1.
                passwdType = 0;
                Intent intent = new Intent(SettingSafeActivity.this,ChangePwdActivity.class);
                intent.putExtra("passwd_type", passwdType);
                startActivity(intent);
                enterAnimation();
            }
        });

        signPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Users who are not authorized get a toast saying the sign password takes effect
                // after real-name verification. For authorized users, person area 0 opens
                // SetSignPwdActivity with no type extra, and any other area opens ResetPwdActivity
                // with passwd_type 1.
                if(SignApplication.getInstance().isAuthorized()) {
                    if (SignApplication.getInstance().getUserInfo().getPersonArea() == 0) {
                        Intent intent = new Intent(SettingSafeActivity.this, SetSignPwdActivity.class);
                        startActivity(intent);
                        enterAnimation();

                    } else {
                        passwdType = 1;
                        Intent intent = new Intent(SettingSafeActivity.this, ResetPwdActivity.class);
                        intent.putExtra("passwd_type", passwdType);
                        startActivity(intent);
                        enterAnimation();

                    }
                }else{
                    showToast("签署密码在实名认证后生效");
                }
            }
        });

        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(SettingSafeActivity.this, SetSafeQuestionActivity.class);
                    startActivity(intent);
                    enterAnimation();

            }
        });
    }

    @Override
    public void onSealUpdate(JSONObject entity) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_safe);
        safePresenter = new ValidatePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // fetchStatus runs on every resume, so coming back from a password or question screen
        // refreshes what the rows show.
        safePresenter.fetchStatus();
    }
}

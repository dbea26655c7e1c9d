/*
 * Offers two ways to reset the signing password of the signed-in account. Users who remember the
 * current password go to ChangePwdActivity, and users who forgot it go to AnswerQuestionActivity.
 * Both routes pass passwd_type 1.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter2.HomePresenter;

public class ResetPwdActivity extends BaseActivity
{
    TextView usernameText;

    RelativeLayout rememberLayout;
    RelativeLayout forgetLayout;

    TextView rememberText;
    TextView forgetText;
    HomePresenter resetPresenter;

    @Override
    protected void initViews() {
        usernameText = (TextView) findViewById(R.id.tvUsername);
        rememberLayout = (RelativeLayout) findViewById(R.id.rlRemember);
        rememberText = (TextView) findViewById(R.id.tvRemember);
        forgetLayout = (RelativeLayout) findViewById(R.id.rlForget);
        forgetText = (TextView) findViewById(R.id.tvForget);
        // The login name is read from the application's user info, so a user must be signed in
        // before this screen opens.
        usernameText.setText("您正在为" + SignApplication.getInstance().getUserInfo().getLoginName() + "重置签署密码");
        rememberText.setText("我记得原签署密码");
        forgetText.setText("我忘记签署密码了");

        titleText.setText("重置签署密码");
        // The title action button is hidden, since this screen only navigates.
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
        rememberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ResetPwdActivity.this, ChangePwdActivity.class);
                // The value is the same on both routes, so only the chosen destination differs
                // between them.
                intent.putExtra("passwd_type", 1);
                startActivity(intent);
                enterAnimation();
            }
        });

        forgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ResetPwdActivity.this, AnswerQuestionActivity.class);
                intent.putExtra("passwd_type", 1);
                startActivity(intent);
                enterAnimation();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        resetPresenter = new HomePresenter(this);
    }

}

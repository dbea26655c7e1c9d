/*
 * Shows the bound mobile number or email, depending on the email_or_mobile extra read in onCreate,
 * which replaces the "mobile" default. initViews fills the title and labels for "mobile" or
 * "email". Tapping the change row opens CheckMobileOrEmailActivity with the current value as
 * username and the same type.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;

public class BindEmailMobileActivity extends BaseActivity {
    private TextView tvMobileText;
    private TextView tvMobileValue;
    private RelativeLayout rlBindMobileOrEmail;
    private TextView tvBindMobileText;

    /**
     * Expected to be "mobile" or "email"; onCreate overwrites this default with the Intent extra.
     */
    private String bindType = "mobile";

    @Override
    protected void initViews() {

        tvMobileText = (TextView) findViewById(R.id.tvMobileText);
        tvMobileValue = (TextView) findViewById(R.id.tvMobileValue);
        rlBindMobileOrEmail = (RelativeLayout) findViewById(R.id.rlBindMobile);
        tvBindMobileText = (TextView) findViewById(R.id.tvBindMobileText);

        // The two checks are independent. Any other value leaves the title and labels as the
        // layout set them.
        if (bindType.equals("mobile")) {
            titleText.setText("绑定手机号");
            tvMobileText.setText("已绑定手机号");
            tvMobileValue.setText(SignApplication.getInstance().getUserInfo().getMobile());
            tvBindMobileText.setText("更换绑定手机号");
        }
        if (bindType.equals("email")) {
            titleText.setText("绑定邮箱");
            tvMobileText.setText("已绑定邮箱");
            tvMobileValue.setText(SignApplication.getInstance().getUserInfo().getEmail());
            tvBindMobileText.setText("更换绑定邮箱");
        }
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
        rlBindMobileOrEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(BindEmailMobileActivity.this, CheckMobileOrEmailActivity.class);
                // Any type other than "mobile" sends the bound email as username.
                if (bindType.equals("mobile")) {
                    i.putExtra("username", SignApplication.getInstance().getUserInfo().getMobile());
                } else {
                    i.putExtra("username", SignApplication.getInstance().getUserInfo().getEmail());
                }
                i.putExtra("email_or_mobile", bindType);
                startActivity(i);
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
        setContentView(R.layout.activity_bind_email_mobile);

        Intent i = getIntent();
        bindType = i.getStringExtra("email_or_mobile");
    }
}

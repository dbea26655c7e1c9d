/*
 * Read-only real-name information screen. It fills the person or organization fields from the
 * application's current AccountInfo and changes the header according to the account status. The
 * title button, relabelled 重新申请 (reapply) for some statuses, opens RegionActivity with ShowSkip
 * set to false. onCreate creates an AttachmentPresenter with this activity as its EmptyView.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.AttachmentPresenter;
import cn.talreno.esign.view.mvp.EmptyView;

public class ShowUserInfoActivity extends BaseActivity implements EmptyView {


    RelativeLayout resionLayout;
    TextView authResultText;
    LinearLayout personLayout;
    TextView nameText;
    TextView idNoText;
    LinearLayout organizeLayout;
    TextView organizeNameText;
    TextView organRegCodeText;
    TextView organLegalNameText;
    AttachmentPresenter userInfoPresenter;
    AccountInfo userInfo;
    private TextView mobileText;
    private TextView emailText;

    @Override
    protected void initViews() {

        titleText.setText("实名信息");
        resionLayout = (RelativeLayout) findViewById(R.id.rlResion);
        authResultText = (TextView) findViewById(R.id.tvAuthResult);
        personLayout = (LinearLayout) findViewById(R.id.llPerson);
        nameText = (TextView) findViewById(R.id.etName);
        idNoText = (TextView) findViewById(R.id.etIdNo);
        mobileText = (TextView) findViewById(R.id.etMobile);
        emailText = (TextView) findViewById(R.id.etEmail);
        organizeLayout = (LinearLayout) findViewById(R.id.llOrganize);
        organizeNameText = (TextView) findViewById(R.id.etOrganizeName);
        organRegCodeText = (TextView)findViewById(R.id.etOrganRegCode);
        organLegalNameText = (TextView)findViewById(R.id.etOrganLegalName);
        // userInfo is dereferenced in the type check on the next line, before the null test in the
        // status condition.
        userInfo = SignApplication.getInstance().getUserInfo();
        // Type "2" shows the organization block and hides the person block; any other type shows
        // the person block and hides the organization block.
        if ("2".equals(userInfo.getType())) {
            organizeLayout.setVisibility(View.VISIBLE);
            personLayout.setVisibility(View.GONE);
        } else {
            personLayout.setVisibility(View.VISIBLE);
            organizeLayout.setVisibility(View.GONE);
        }

        // Only statuses 9, 2, 12, 3 and 13 change the header. Status 9 hides the title button.
        // Statuses 2 and 12 hide it and show the reason row with 未审核 (not reviewed). Statuses 3
        // and 13 show the reason row with 审核未通过 (not approved) and relabel the button 重新申请. Any
        // other status keeps the layout's defaults.
        if (userInfo != null && (userInfo.getStatus().equals("9")
                ||userInfo.getStatus().equals("2")
                ||userInfo.getStatus().equals("12")
                ||userInfo.getStatus().equals("3")
                ||userInfo.getStatus().equals("13")
                )) {
            titleText.setText("实名信息");
            if (userInfo.getStatus().equals("9")) {
                titleCheckButton.setVisibility(View.INVISIBLE);

            } else if (userInfo.getStatus().equals("2")
                    ||userInfo.getStatus().equals("12")
                    ) {
                titleCheckButton.setVisibility(View.INVISIBLE);
                authResultText.setText("未审核");
                resionLayout.setVisibility(View.VISIBLE);
            } else {
                resionLayout.setVisibility(View.VISIBLE);
                authResultText.setText("审核未通过");
                titleCheckButton.setText("重新申请");

            }
        }

        // Every field is filled whatever the type. The organization name uses getName, the same
        // value that is shown as the person's name.
        nameText.setText(userInfo.getName());
        idNoText.setText(userInfo.getIdNo());
        mobileText.setText(userInfo.getMobile());
        emailText.setText(userInfo.getEmail());
        organizeNameText.setText(userInfo.getName());
        organRegCodeText.setText(userInfo.getRegCode());
        organLegalNameText.setText(userInfo.getLegalName());

        }

        @Override
        protected void bindListeners () {
            titleCheckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // RegionActivity is opened only when isDoubleClick() returns false, and the
                    // ShowSkip extra is false.
                    if (!isDoubleClick()) {
                        Intent intent = new Intent(ShowUserInfoActivity.this, RegionActivity.class);
                        intent.putExtra("ShowSkip", false);
                        startActivity(intent);

                    }


                }

            });
        }

        @Override
        protected void initData () {

        }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_user_info);
            userInfoPresenter = new AttachmentPresenter(this);
        }

    }

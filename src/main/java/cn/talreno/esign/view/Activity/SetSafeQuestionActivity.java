/*
 * Sets the two security questions and their answers of the current user (SettingSafeActivity, and
 * SignPrepareActivity before a sign-password reset, which passes the screen to go on to as the
 * Class extra "redirect"). Questions are picked from SampleData.securityQuestions in a ListPopup;
 * the profile is saved through SignPresenter2.saveProfile.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.constant.SampleData;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.SignPresenter2;
import cn.talreno.esign.view.dialog.ListPopup;
import cn.talreno.esign.view.mvp.DocumentSignView;

import org.json.JSONObject;

public class SetSafeQuestionActivity extends BaseActivity implements DocumentSignView {
    private TextView question1View;
    private EditText answer1Edit;
    private TextView question2View;
    private EditText answer2Edit;
    private ListPopup questionPopup;
    private SignPresenter2 presenter;
    private AccountInfo profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_safe_question);
        presenter = new SignPresenter2(this);
    }

    @Override
    protected void initViews() {
        titleText.setText("安全问题");
        titleCheckButton.setText("完成");
        titleCheckButton.setVisibility(View.VISIBLE);
        question1View = (TextView) findViewById(R.id.tvSafeQuestion1);
        answer1Edit = (EditText) findViewById(R.id.etAnswer1);
        question2View = (TextView) findViewById(R.id.tvSafeQuestion2);
        answer2Edit = (EditText) findViewById(R.id.etAnswer2);
        questionPopup = new ListPopup(this, SampleData.securityQuestions);
    }

    private void chooseQuestion(final TextView target) {
        questionPopup.setListener(new ListPopup.ListPopupListener() {
            @Override
            public void onItemSelected(String result) {
                target.setText(result);
                questionPopup.dismiss();
            }
        });
        questionPopup.showAtLocation(target, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void bindListeners() {
        question1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseQuestion(question1View);
            }
        });
        question2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseQuestion(question2View);
            }
        });
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                String q1 = question1View.getText().toString().trim();
                String a1 = answer1Edit.getText().toString().trim();
                String q2 = question2View.getText().toString().trim();
                String a2 = answer2Edit.getText().toString().trim();
                if (i.a((CharSequence) q1) || i.a((CharSequence) a1)) {
                    showToast("请设置安全问题1");
                    return;
                }
                if (i.a((CharSequence) q2) || i.a((CharSequence) a2)) {
                    showToast("请设置安全问题2");
                    return;
                }
                if (q1.equals(q2)) {
                    showToast("两个安全问题不能相同");
                    return;
                }
                if (a1.length() < 2 || a2.length() < 2) {
                    showToast("答案至少输入两个字符");
                    return;
                }
                profile = SignApplication.getInstance().getUserInfo();
                profile.setPwdRequest(q1);
                profile.setPwdHash(a1);
                profile.setPwdRequest2(q2);
                profile.setPwdHash2(a2);
                showLoading("设置安全问题", true);
                presenter.saveProfile(profile);
            }
        });
    }

    @Override
    protected void initData() {
        AccountInfo user = SignApplication.getInstance().getUserInfo();
        question1View.setText(user.getPwdRequest());
        question2View.setText(user.getPwdRequest2());
    }

    /* 安全问题已保存 */
    @Override
    public void onSignData(JSONObject json) {
        hideLoading();
        SignApplication.getInstance().setUserInfo(profile);
        showToast("安全问题设置成功");
        Class<?> redirect = (Class<?>) getIntent().getSerializableExtra("redirect");
        if (redirect != null) {
            startActivity(new Intent(this, redirect));
        }
        finish();
        exitAnimation();
    }

    @Override
    public void onSignExtra(JSONObject json) {
        hideLoading();
        showToast(c.a(json, "msg", "安全问题设置失败"));
    }

    @Override
    public void onSignDone(ApiResult result) {
        hideLoading();
    }

    @Override
    public void onSignFailed(JSONObject json) {
    }

    @Override
    public void onSignDocument(ApiResult result) {
    }

    @Override
    public void onSignSigner(AccountInfo accountInfo) {
    }
}

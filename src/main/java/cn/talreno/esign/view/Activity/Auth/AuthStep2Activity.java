/*
 * Sets the signing password and two security questions for the authentication paths selected by
 * the person_area extra. The next button checks the password and answers in order, then calls
 * saveCert on CertPresenter. The onImageData callback then saves the questions and trimmed answers
 * with saveCertInfo. onImageSigner opens the step-3 screen for the area and passes person_area on.
 * Saved questions are prefilled when the account's quota equals the current area.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.constant.SampleData;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.CertPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.SignatureImageView;
import cn.talreno.esign.view.dialog.ListPopup;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthStep2Activity extends BaseActivity implements
        SignatureImageView {

    //region 视图元素
    TextView signPwd1View;
    TextView signPwd2View;
    TextView safeQuestion1View;
    TextView answer1View;
    ImageView safeQuestion1Button;
    TextView safeQuestion2View;
    TextView answer2View;
    ImageView safeQuestion2Button;
    /**
     * One popup serves both question fields; each opener rebinds its listener before showing it,
     * so the pick goes to the field that opened it.
     */
    ListPopup questionPopup;
    //endregion 视图元素

    //region 共用变量
    CertPresenter presenter;

    //endregion 共用变量

    @Override
    protected void initViews() {
        titleText.setText("签署密码");
        titleCheckButton.setText("下一步");
        signPwd1View = (TextView) findViewById(R.id.etSignPwd1);
        signPwd2View = (TextView) findViewById(R.id.etSignPwd2);
        safeQuestion1View = (TextView) findViewById(R.id.tvSafeQuestion1);
        answer1View = (TextView) findViewById(R.id.etAnswer1);
        safeQuestion1Button = (ImageView) findViewById(R.id.ivSafeQuestion1);
        safeQuestion2View = (TextView) findViewById(R.id.tvSafeQuestion2);
        answer2View = (TextView) findViewById(R.id.etAnswer2);
        safeQuestion2Button = (ImageView) findViewById(R.id.ivSafeQuestion2);
        questionPopup = new ListPopup(this, SampleData.securityQuestions);

        loadSavedQuestions();
    }

    @Override
    public void onImageSigner(AccountInfo result) {
        // Area 1 or 2 opens AuthGangAoStep3Activity, and 3 opens AuthTaiWanStep3Activity. Any
        // other value, including 4 and the default 0, opens AuthForeignStep3Activity. This screen
        // stays on the back stack.
        Intent intent2 = null;
        if (personArea == 1 || personArea == 2)
            intent2 = new Intent(this, AuthGangAoStep3Activity.class);
        else if (personArea == 3)
            intent2 = new Intent(this, AuthTaiWanStep3Activity.class);
        else
            intent2 = new Intent(this, AuthForeignStep3Activity.class);

        intent2.putExtra("person_area", personArea);
        startActivity(intent2);

        enterAnimation();
    }

    @Override
    public void onImageData(JSONObject message) {
        // Runs when the presenter calls onImageData. It sends the trimmed question texts and
        // answers; the password went out earlier through saveCert.
        presenter.saveCertInfo(safeQuestion1View.getText().toString()
                        .trim(), answer1View.getText().toString().trim(),
                safeQuestion2View.getText().toString().trim(),
                answer2View.getText().toString().trim());
    }

    @Override
    protected void bindListeners() {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the question list appears.
                imm.hideSoftInputFromWindow(v
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                questionPopup.setListener(new ListPopup.ListPopupListener() {
                    @Override
                    public void onItemSelected(String result) {
                        safeQuestion1View.setText(result);
                        questionPopup.dismiss();
                    }
                });
                questionPopup.showAtLocation(safeQuestion1View, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        safeQuestion1View.setOnClickListener(listener);
        safeQuestion1Button.setOnClickListener(listener);
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                questionPopup.setListener(new ListPopup.ListPopupListener() {
                    @Override
                    public void onItemSelected(String result) {
                        safeQuestion2View.setText(result);
                        questionPopup.dismiss();
                    }
                });
                questionPopup.showAtLocation(safeQuestion2View, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        safeQuestion2View.setOnClickListener(listener2);
        safeQuestion2Button.setOnClickListener(listener2);
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    // 密码强度验证
                    String s1 = signPwd1View.getText().toString();
                    String s2 = signPwd2View.getText().toString();
                    if (i.a((CharSequence) s1)) {
                        showToast("请输入密码");
                        return;
                    } else {
                        String result = DialogUtil.checkPasswordStrength(s1);
                        if (!"OK".equals(result)) {
                            showToast(result);
                            return;
                        }
                    }

                    // The confirmation must match exactly, because neither entry is trimmed.
                    if (i.a((CharSequence) s2) || !s2.equals(s1)) {
                        showToast("两次输入密码不同");
                        return;
                    }

                    if (i.a((CharSequence)safeQuestion1View.getText().toString().trim())
                            || i.a((CharSequence)answer1View.getText().toString().trim())) {
                        showToast("请设置安全问题1");
                        return;
                    }
                    // The trimmed answer needs two characters: " a " becomes "a", length 1, and is
                    // rejected.
                    if (answer1View.getText().toString().trim().length() < 2) {
                        showToast("答案至少输入两个字符");
                        return;
                    }
                    if (i.a((CharSequence)safeQuestion2View.getText().toString().trim())
                            || i.a((CharSequence)answer2View.getText().toString().trim())) {
                        showToast("请设置安全问题2");
                        return;
                    }
                    // The same two-character rule applies to answer 2; once it passes, saveCert is
                    // called with the untrimmed password.
                    if (answer2View.getText().toString().trim().length() < 2) {
                        showToast("答案至少输入两个字符");
                        return;
                    }

                    //保存签名信息
                    presenter.saveCert(s1);
                }
            }
        });
    }

    private void loadSavedQuestions() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        // Prefills only when the quota equals the area. For example, quota 3 with area 3 restores
        // both questions, while quota 0 from an ID-card profile never matches areas 1 to 4.
        if(accountInfo.getQuota()==personArea) {
            safeQuestion1View.setText(accountInfo.getPwdRequest());
            safeQuestion2View.setText(accountInfo.getPwdRequest2());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_step2);
        presenter = new CertPresenter(this);

        // Defaults to 0, which logs no event and routes to the foreign step 3.
        personArea = getIntent().getIntExtra("person_area", 0);
        // Areas 1 and 2 share one event name; areas 3 and 4 each have their own.
        if (1 == personArea)
            MobclickAgent.onEvent(this, "auth_gang_ao_step2");
        if (2 == personArea)
            MobclickAgent.onEvent(this, "auth_gang_ao_step2");
        if (3 == personArea)
            MobclickAgent.onEvent(this, "auth_tai_wan_step2");
        if (4 == personArea)
            MobclickAgent.onEvent(this, "auth_foreign_step2");
    }

    /**
     * Set in onCreate and read by loadSavedQuestions and onImageSigner.
     */
    private int personArea;
}

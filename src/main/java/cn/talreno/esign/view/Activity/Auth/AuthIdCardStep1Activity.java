/*
 * Collects identity data for ID-card authentication: name, ID number, a signing password entered
 * twice, and two security questions with answers. The next button checks these in order and stops
 * at the first problem with a toast. Once every check passes, it shows a loading dialog and calls
 * saveCode on SignPresenter2. The presenter answers through the DocumentSignView callbacks.
 * onSignFailed sends the form as a profile through saveProfile, and onSignData opens
 * UploadIdPicActivity and closes this screen. The other callbacks hide the loading dialog or
 * refill the form from the saved account.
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
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.SignPresenter2;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.IdCardChecker;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.UploadIdPicActivity;
import cn.talreno.esign.view.mvp.DocumentSignView;
import cn.talreno.esign.view.dialog.ListPopup;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthIdCardStep1Activity extends BaseActivity implements
        DocumentSignView {

    //region 视图元素
    protected TextView nameView;
    protected TextView idNoView;
    protected TextView signPwd1View;
    protected TextView signPwd2View;
    protected TextView safeQuestion1View;
    protected TextView answer1View;
    protected ImageView safeQuestion1Button;
    protected TextView safeQuestion2View;
    protected TextView answer2View;
    protected ImageView safeQuestion2Button;
    /**
     * One popup serves both question fields. Each opener sets the popup's listener again before
     * showing it, so the picked question lands in the field that opened it.
     */
    protected ListPopup questionPopup;
    //endregion 视图元素

    //region 共用变量
    protected SignPresenter2 presenter;

    //endregion 共用变量

    @Override
    protected void initViews() {
        titleText.setText("身份证上传认证");
        titleCheckButton.setText("下一步");
        nameView = (TextView) findViewById(R.id.etName);
        idNoView = (TextView) findViewById(R.id.etIdNo);
        signPwd1View = (TextView) findViewById(R.id.etSignPwd1);
        signPwd2View = (TextView) findViewById(R.id.etSignPwd2);
        safeQuestion1View = (TextView) findViewById(R.id.tvSafeQuestion1);
        answer1View = (TextView) findViewById(R.id.etAnswer1);
        safeQuestion1Button = (ImageView) findViewById(R.id.ivSafeQuestion1);
        safeQuestion2View = (TextView) findViewById(R.id.tvSafeQuestion2);
        answer2View = (TextView) findViewById(R.id.etAnswer2);
        safeQuestion2Button = (ImageView) findViewById(R.id.ivSafeQuestion2);
        // The question choices come from SampleData.securityQuestions.
        questionPopup = new ListPopup(this, SampleData.securityQuestions);

        fillUserInfo();

        // The form is prefilled before load is called; onSignSigner refills it with fillUserInfo
        // when the presenter reports an account.
        presenter.load();
    }

    @Override
    public void onSignDocument(ApiResult result) {
        hideLoading();
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    // The trimmed name is tested first. IdCardChecker.validate then returns a
                    // message for the ID number, and a message passing the i.a check is shown
                    // while focus returns to the ID field.
                    if (i.a((CharSequence)nameView.getText().toString().trim())) {
                        showToast("请填写姓名");
                        return;
                    } else {
                        String str=new IdCardChecker().validate(idNoView.getText().toString());
                        if (!i.a((CharSequence) str)) {
                            showToast(str);
                            idNoView.requestFocus();
                            return;
                        }
                    }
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

                    // The confirmation must equal the first entry exactly; abc123 and abc123 with
                    // a trailing space do not match, because neither is trimmed.
                    if (i.a((CharSequence) s2) || !s2.equals(s1)) {
                        showToast("两次输入密码不同");
                        return;
                    }

                    if (i.a((CharSequence)safeQuestion1View.getText().toString().trim())
                            || i.a((CharSequence)answer1View.getText().toString().trim())) {
                        showToast("请设置安全问题1");
                        return;
                    }
                    // Answers need two characters after trimming: " a " trims to "a", length 1,
                    // and is rejected.
                    if (answer1View.getText().toString().trim().length() < 2) {
                        showToast("答案至少输入两个字符");
                        return;
                    }
                    if (i.a((CharSequence)safeQuestion2View.getText().toString().trim())
                            || i.a((CharSequence)answer2View.getText().toString().trim())) {
                        showToast("请设置安全问题2");
                        return;
                    }
                    if (answer2View.getText().toString().trim().length() < 2) {
                        showToast("答案至少输入两个字符");
                        return;
                    }

                    // The presenter callbacks close this dialog through hideLoading.
                    showLoading("设置签署密码", true);
                    presenter.saveCode(s1);
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before the popup opens over the bottom of the
                // window.
                imm.hideSoftInputFromWindow(v
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                questionPopup.setListener(new ListPopup.ListPopupListener() {
                    @Override
                    public void onItemSelected(String result) {
                        safeQuestion1View.setText(result);
                        questionPopup.dismiss();
                    }
                });
                // The popup opens at the bottom centre of the window; the view passed in only
                // supplies the window to attach to.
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
    }

    @Override
    public void onSignDone(ApiResult result) {
        hideLoading();
    }

    @Override
    public void onSignFailed(JSONObject message) {
        // Builds a new AccountInfo with quota 0 from the current form. The raw answer text is
        // stored in the pwdHash fields, and a second loading dialog covers saveProfile.
        AccountInfo mAccountInfo=new AccountInfo();
        mAccountInfo.setQuota(0);
        mAccountInfo.setName(nameView.getText().toString());
        mAccountInfo.setIdNo(idNoView.getText().toString());
        mAccountInfo.setPwdRequest(safeQuestion1View.getText().toString());
        mAccountInfo.setPwdHash(answer1View.getText().toString());
        mAccountInfo.setPwdRequest2(safeQuestion2View.getText().toString());
        mAccountInfo.setPwdHash2(answer2View.getText().toString());
        showLoading("设置用户信息", true);
        presenter.saveProfile(mAccountInfo);
    }

    @Override
    public void onSignSigner(AccountInfo result) {
        fillUserInfo();
    }

    /**
     * Prefills only when the stored quota is 0, the value onSignFailed saves. It restores the
     * name, ID number and both questions, but never the answers or passwords.
     */
    private void fillUserInfo() {
        AccountInfo mAccountInfo = SignApplication.getInstance().getUserInfo();
        if (mAccountInfo.getQuota() == 0) {
            nameView.setText(mAccountInfo.getName());
            idNoView.setText(mAccountInfo.getIdNo());

            safeQuestion1View.setText(mAccountInfo.getPwdRequest());
            safeQuestion2View.setText(mAccountInfo.getPwdRequest2());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSignData(JSONObject message) {
        // Passes the trimmed name and ID number as the Name and IdNo extras. finish removes this
        // step from the back stack before the enter animation plays.
        Intent intent2 = null;
        intent2 = new Intent(this, UploadIdPicActivity.class);
        intent2.putExtra("Name", nameView.getText().toString().trim());
        intent2.putExtra("IdNo", idNoView.getText().toString().trim());
        startActivity(intent2);

        finish();
        enterAnimation();
    }

    @Override
    public void onSignExtra(JSONObject message) {
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_id_card_step1);

        presenter = new SignPresenter2(this);

        // Logs the analytics event for this step on every creation.
        MobclickAgent.onEvent(this,"auth_da_lu_idcard_step1");
    }
}

/*
 * Runs the bank-card identity check screen: the user enters name, ID number, bank card, a signing
 * password twice and two security questions with answers, and the title button validates them in a
 * fixed order before handing the password to authPresenter. The LoginPresenter reports back
 * through the UserInfoView callbacks, which save the account details and, from onUserName, build a
 * card pre-payment order through payUtil. Payment results arrive through the LlPayListener
 * methods. Failures are counted by DailyCounter, and once its limit is reached a
 * CertificationDialog offers the other verification routes, answered through the
 * CertificationListener methods.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.callback.AppConfig;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.constant.SampleData;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.settings.DailyCounter;
import cn.talreno.esign.presenter2.LoginPresenter;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.IdCardChecker;
import cn.talreno.esign.util.llPay.LlPayUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.Face.FaceStep1Activity;
import cn.talreno.esign.view.Activity.MineActivity;
import cn.talreno.esign.view.mvp.UserInfoView;
import cn.talreno.esign.view.dialog.CertificationDialog;
import cn.talreno.esign.view.dialog.ListPopup;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AuthBankActivity extends BaseActivity implements LlPayUtil.LlPayListener, CertificationDialog.CertificationListener, UserInfoView {

    TextView nameView;
    TextView idNoView;
    TextView bankCardNoView;
    TextView signPwd1View;
    TextView signPwd2View;
    TextView safeQuestion1View;
    TextView answer1View;
    ImageView safeQuestion1Button;
    TextView safeQuestion2View;
    TextView answer2View;
    ImageView safeQuestion2Button;
    ListPopup questionPicker;
    LoginPresenter authPresenter;
    LlPayUtil payUtil;
    /**
     * Created lazily on the first payment failure that hits the daily limit and reused afterwards,
     * so its bank option stays hidden on every later show.
     */
    private CertificationDialog progressDialog;

    /**
     * Used only in onUserName to turn the current time into the order number.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Prefills only when the stored account has quota 0, the same value onUserUpdate writes into
     * the record it saves. Answers, passwords and card number are not restored here, so the user
     * must retype them.
     */
    private void fillUserInfo() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        if (accountInfo.getQuota() == 0) {
            nameView.setText(accountInfo.getName());
            idNoView.setText(accountInfo.getIdNo());
            safeQuestion1View.setText(accountInfo.getPwdRequest());
            safeQuestion2View.setText(accountInfo.getPwdRequest2());
        }
    }

    @Override
    protected void initViews() {
        titleText.setText("银行认证");
        titleCheckButton.setText("下一步");
        nameView = (TextView) findViewById(R.id.etName);
        idNoView = (TextView) findViewById(R.id.etIdNo);
        bankCardNoView = (TextView) findViewById(R.id.etBankCardNo);
        signPwd1View = (TextView) findViewById(R.id.etSignPwd1);
        signPwd2View = (TextView) findViewById(R.id.etSignPwd2);
        safeQuestion1View = (TextView) findViewById(R.id.tvSafeQuestion1);
        answer1View = (TextView) findViewById(R.id.etAnswer1);
        safeQuestion1Button = (ImageView) findViewById(R.id.ivSafeQuestion1);
        safeQuestion2View = (TextView) findViewById(R.id.tvSafeQuestion2);
        answer2View = (TextView) findViewById(R.id.etAnswer2);
        safeQuestion2Button = (ImageView) findViewById(R.id.ivSafeQuestion2);
        questionPicker = new ListPopup(this, SampleData.securityQuestions);
        fillUserInfo();
        // Needs authPresenter, which onCreate assigns after setting the layout, so initViews has
        // to run after that assignment.
        authPresenter.loadData();
    }

    @Override
    public void onUserSigner(AccountInfo accountInfo) {
        fillUserInfo();
    }

    @Override
    protected void bindListeners() {
        // Both question pickers share one ListPopup, so each click installs its own selection
        // listener before showing it; without this a choice could land in the other question's
        // field.
        View.OnClickListener pickQuestion1Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the clicked view's window token before the popup
                // is shown at the bottom of the window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                questionPicker.setListener(new ListPopup.ListPopupListener() {
                    @Override
                    public void onItemSelected(String value) {
                        safeQuestion1View.setText(value);
                        questionPicker.dismiss();
                    }
                });
                questionPicker.showAtLocation(safeQuestion1View, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        safeQuestion1View.setOnClickListener(pickQuestion1Listener);
        safeQuestion1Button.setOnClickListener(pickQuestion1Listener);
        View.OnClickListener pickQuestion2Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                questionPicker.setListener(new ListPopup.ListPopupListener() {
                    @Override
                    public void onItemSelected(String value) {
                        safeQuestion2View.setText(value);
                        questionPicker.dismiss();
                    }
                });
                questionPicker.showAtLocation(safeQuestion2View, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        safeQuestion2View.setOnClickListener(pickQuestion2Listener);
        safeQuestion2Button.setOnClickListener(pickQuestion2Listener);
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so one tap cannot start the password step twice.
                if (isDoubleClick()) return;
                if (i.a((CharSequence) nameView.getText().toString().trim())) {
                    showMessage("请填写姓名");
                } else {
                    // The checker returns an error text. When the i.a test on that text does not
                    // hold, the text is shown and focus returns to the ID field; otherwise
                    // validation continues.
                    String errmsg = new IdCardChecker().check(idNoView.getText().toString());
                    if (!i.a((CharSequence) errmsg)) {
                        showMessage(errmsg);
                        idNoView.requestFocus();
                    } else {
                        String password1 = signPwd1View.getText().toString();
                        String password2 = signPwd2View.getText().toString();
                        if (i.a((CharSequence) password1)) {
                            showMessage("请输入密码");
                        } else {
                            // checkPasswordLength returns the literal "OK" on success and
                            // otherwise an error text, which is shown as is.
                            String checkResult = DialogUtil.checkPasswordLength(password1);
                            if (!"OK".equals(checkResult)) {
                                showMessage(checkResult);
                            } else if (i.a((CharSequence) password2) || !password2.equals(password1)) {
                                showMessage("两次输入密码不同");
                            } else if (i.a((CharSequence)safeQuestion1View.getText().toString().trim())||i.a((CharSequence)answer1View.getText().toString().trim())) {
                                showMessage("请设置安全问题1");
                            } else if(answer1View.getText().toString().trim().length()<2){
                                showMessage("答案至少输入两个字符");
                            }else if (i.a((CharSequence) safeQuestion2View.getText().toString().trim())||i.a((CharSequence) answer2View.getText().toString().trim())) {
                                showMessage("请设置安全问题2");
                            } else if(answer2View.getText().toString().trim().length()<2){
                                showMessage("答案至少输入两个字符");
                            }else{
                                // The loading dialog shown here is not dismissed in this method;
                                // hideLoading runs later from onUserStatus, onUserAvatar,
                                // onUserError or llPayHideProgress.
                                showLoading("设置签署密码", false);
                                authPresenter.checkPhone(password1);
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_bank);
        authPresenter = new LoginPresenter(this);
        payUtil = new LlPayUtil(this);
        MobclickAgent.onEvent(this, "auth_da_lu_llpay_step1");
    }

    @Override
    public void onUserData(JSONObject data) {
        // On user data this only starts the presenter's countdown; no field on this screen
        // changes.
        authPresenter.startCountdown();
    }

    @Override
    public void onUserStatus(JSONObject data) {
        hideLoading();
    }

    @Override
    public void onUserUpdate(JSONObject data) {
        // Builds a fresh account record from the form rather than editing the stored one. Quota 0
        // is the value fillUserInfo looks for.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setQuota(0);
        accountInfo.setName(nameView.getText().toString());
        accountInfo.setIdNo(idNoView.getText().toString());
        accountInfo.setPwdRequest(safeQuestion1View.getText().toString());
        accountInfo.setPwdHash(answer1View.getText().toString());
        accountInfo.setPwdRequest2(safeQuestion2View.getText().toString());
        accountInfo.setPwdHash2(answer2View.getText().toString());
        accountInfo.setBankNum(bankCardNoView.getText().toString());
        showLoading("设置用户信息", false);
        authPresenter.saveAccount(accountInfo);
    }

    @Override
    public void onUserAvatar(JSONObject data) {
        hideLoading();
    }

    @Override
    public void onUserName(String userName) {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        // The order number is 14 digits taken from the moment the presenter delivers the user
        // name, ordered year, month, day, hour, minute, second in local time.
        String orderNo = dateFormat.format(new Date());
        // Combines the stored account's uid, email and mobile with the on-screen ID number, name
        // and card number. The notify address is built by AppConfig from its configured
        // bsLlpayNotifyUrl entry.
        payUtil.constructPreCardPayOrder(
                accountInfo.getAccountUid(),
                idNoView.getText().toString(),
                nameView.getText().toString(),
                userName,
                bankCardNoView.getText().toString(),
                AppConfig.getInstance().buildUrl(AppConfig.getInstance().getUrls().bsLlpayNotifyUrl),
                orderNo,
                accountInfo.getEmail(),
                accountInfo.getMobile()
        );
    }

    @Override
    public void onUserError(JSONObject data) {
        hideLoading();
    }

    @Override
    public void onFaceSelected() {
        // Hands off to the face route; calling finish after startActivity means Back does not
        // return to this form.
        Intent intent = new Intent(this, FaceStep1Activity.class);
        startActivity(intent);
        enterAnimation();
        finish();
    }

    @Override
    public void onBankSelected() {

    }

    @Override
    public void onIdCardSelected() {
        // Same hand-off as onFaceSelected, but to the ID-card route.
        Intent intent = new Intent(this, AuthIdCardStep1Activity.class);
        startActivity(intent);
        enterAnimation();
        finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Ends payment progress by hiding the loading dialog. llPayShowProgress shows nothing, so only
     * a dialog already on screen is affected.
     */
    @Override
    public void llPayHideProgress() {
        hideLoading();
    }

    @Override
    public void llPayShowProgress() {

    }

    @Override
    public void onLlPaySuccess(String orderNo, String dataStr) {
        // Tells the user the status update lags, then hands off to MineActivity and closes this
        // screen.
        showMessage("支付成功,已完成实名认证,将在5分钟内更新实名状态.");
        Intent intent = new Intent(this, MineActivity.class);
        startActivity(intent);
        finish();
        exitAnimation();
    }

    @Override
    public void onLlPayCancel(String orderNo) {

    }

    @Override
    public void onLlPayFailure(String orderNo, String dataStr) {
        // Each failure raises the shared daily count and saves it at once, so the tally is kept
        // even if this screen closes.
        DailyCounter dailyCounter = DailyCounter.getInstance();
        dailyCounter.increment();
        dailyCounter.save();
        // Below the limit nothing is shown, leaving the user on the form to retry.
        if (dailyCounter.isLimitReached()) {
            // The dialog is built once with the bank option hidden, so it offers only the face and
            // ID-card routes that this screen handles.
            if (progressDialog == null) {
                progressDialog = new CertificationDialog(this);
                progressDialog.bankOption.setVisibility(View.GONE);
            }
            progressDialog.show();
        }
    }

    @Override
    public void onLlPayWait(String orderNo, String dataStr) {

    }
}

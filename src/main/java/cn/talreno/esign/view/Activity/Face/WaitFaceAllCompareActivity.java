/*
 * Waits for the result of the face comparison after liveness capture and sends the user on
 * according to that result. initData submits through CollectPresenter, choosing submitCollect when
 * the default face provider is JunYu and submitUpload otherwise. It sends either the mobile and
 * template account uid (when the "entrance" extra is "template") or the logged-in user's token and
 * account uid. The presenter answers through the FileActionView callbacks: onFileSelected and
 * onFileRemoved show the message dialog and count the attempt, while onFileName and onFileError
 * move on to the next screen. The CertificationDialog listener methods handle the choice made
 * after the daily limit is reached.
 */
package cn.talreno.esign.view.Activity.Face;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.talreno.enums.FaceProvider;
import cn.talreno.util.StringUtils;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.idcard.FileRef;
import cn.talreno.esign.settings.ProviderDailyCounter;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.CollectPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.Base64Util;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.Auth.AuthBankActivity;
import cn.talreno.esign.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.esign.view.Activity.SignPwdAndQuestionActivity;
import cn.talreno.esign.view.Activity.Template.TempAccountActivity;
import cn.talreno.esign.view.Activity.Template.TempCheckCodeActivity;
import cn.talreno.esign.view.dialog.CertificationDialog;
import cn.talreno.esign.view.mvp.FileActionView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

import com.umeng.analytics.MobclickAgent;

public class WaitFaceAllCompareActivity extends BaseActivity implements CertificationDialog.CertificationListener, FileActionView {
    /**
     * Created in onCreate with this activity as its view, so its results come back through the
     * callbacks below.
     */
    CollectPresenter collectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_face_all_compare);
        collectPresenter = new CollectPresenter(this);
        //单例为空时重新初始化
        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(this);
        }

    }

    @Override
    protected void initViews() {
        historyButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setText("人脸识别");
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        CollectInfoInstance collectInfoInstance = CollectInfoInstance.getInstance();
        // The "time_record" FileRef is passed unchanged as the last argument of whichever submit
        // call runs.
        FileRef record = (FileRef) getIntent().getSerializableExtra("time_record");
        if ("template".equals(getIntent().getStringExtra("entrance"))) {//临时账户
            ContractTemplate template = (ContractTemplate) getIntent().getSerializableExtra("template");
            String mobile = getIntent().getStringExtra("mobile");
            // Template entrance: the mobile takes the first argument, the second is empty and the
            // template's accountUid is third; the logged-in branch below puts token, account uid
            // and an empty string in those places instead.
            if (ProviderDailyCounter.getInstance().getDefaultProvider() == FaceProvider.JunYu) {
                collectPresenter.submitCollect(mobile, "", template.accountUid, collectInfoInstance, record);
            } else {
                // Providers other than JunYu send the raw liveness package that the liveness
                // screen put in "verification_package_full", Base64-encoded, together with id
                // number, name, "sessionId1" and a fresh UUID.
                byte[] data = getIntent().getByteArrayExtra("verification_package_full");
                collectPresenter.submitUpload(mobile, "",
                        template.accountUid,
                        collectInfoInstance.getIdcard(),
                        collectInfoInstance.getName(), getIntent().getStringExtra("sessionId1"), DialogUtil.generateUuid(),
                        Base64Util.encode(data), record);
            }
        } else {
            if (ProviderDailyCounter.getInstance().getDefaultProvider() == FaceProvider.JunYu) {
                collectPresenter.submitCollect(SignApplication.getInstance().getUserToken(), SignApplication.getInstance().getUserInfo().getAccountUid(), "", collectInfoInstance, record);
            } else {
                byte[] data = getIntent().getByteArrayExtra("verification_package_full");
                collectPresenter.submitUpload(
                        SignApplication.getInstance().getUserToken(),
                        SignApplication.getInstance().getUserInfo().getAccountUid(),
                        "",
                        collectInfoInstance.getIdcard(),
                        collectInfoInstance.getName(),
                        getIntent().getStringExtra("sessionId1"), DialogUtil.generateUuid(),
                        Base64Util.encode(data), record);
            }
        }
    }


    /**
     * Created once on the first failure after the limit and reused afterwards, so its face option
     * stays hidden on every later show.
     */
    CertificationDialog certificationDialog = null;

    @Override
    public void onFileSelected(ApiResult result) {
        String entrance = getIntent().getStringExtra("entrance");
        String content;
        // A blank message or the literal text "null" is replaced by the default retry prompt.
        if (StringUtils.isEmpty(result.message) || "null".equalsIgnoreCase(result.message)) {
            content = "实名认证失败,请重试";
        } else {
            content = result.message;
        }
        // The counter is incremented and saved on every call before branching, so template
        // failures also count toward the limit checked below.
        ProviderDailyCounter providerDailyCounter = ProviderDailyCounter.getInstance();
        providerDailyCounter.increment();
        providerDailyCounter.save();
        if ("template".equals(entrance)) {
            // The incoming intent is reused, so every extra it carries reaches
            // TempAccountActivity; CLEAR_TOP returns to an existing instance if one is on the
            // stack.
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(content).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent target = getIntent();
                    target.setClass(WaitFaceAllCompareActivity.this, TempAccountActivity.class);
                    target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(target);
                    finish();
                    exitAnimation();
                }
            }).create();
            // Not cancelable and with BACK and SEARCH consumed by the key listener, the positive
            // button is the only way to leave the dialog.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        } else {
            // Below the limit the user may retry from FaceStep1Activity. Once the limit is
            // reached, only the certification dialog is offered, with its face option hidden, so
            // the next route comes from onBankSelected, onIdCardSelected, onRetry or onCancel.
            if (!providerDailyCounter.isLimitReached()) {
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(content).setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent target = new Intent(WaitFaceAllCompareActivity.this, FaceStep1Activity.class);
                        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(target);
                        finish();
                        exitAnimation();
                    }
                }).create();
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog.show();
            } else {
                if (certificationDialog == null) {
                    certificationDialog = new CertificationDialog(this);
                    certificationDialog.faceOption.setVisibility(View.GONE);
                }
                certificationDialog.show();
            }
        }

    }

    @Override
    public void onFileName(String name) {
        MobclickAgent.onEvent(this, "face_junyu_step4");
        String entrance = getIntent().getStringExtra("entrance");
        // Template entrance forwards the incoming extras plus accountUid (the callback argument),
        // idNo and name from the collect singleton, then finishes this screen.
        if ("template".equals(entrance)) {
            Intent target = getIntent();
            CollectInfoInstance collectInfoInstance = CollectInfoInstance.getInstance();
            target.setClass(this, TempCheckCodeActivity.class);
            target.putExtra("accountUid", name);
            target.putExtra("idNo", collectInfoInstance.getIdcard());
            target.putExtra("name", collectInfoInstance.getName());
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(target);
            finish();
            exitAnimation();
        } else {
            // The logged-in path does not call finish, so this screen stays on the back stack
            // under SignPwdAndQuestionActivity.
            Intent target = getIntent();
            target.setClass(this, SignPwdAndQuestionActivity.class);
            startActivity(target);
            enterAnimation();
        }
    }


    @Override
    public void onFaceSelected() {

    }

    @Override
    public void onFileRemoved(ApiResult result) {
        // Routed through the same message, counter and dialog handling as onFileSelected.
        onFileSelected(result);
    }

    @Override
    public void onFileError(String name) {
        // Handled exactly like onFileName.
        onFileName(name);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void dismissProgress() {
    }

    /**
     * Called from CertificationDialog; each route finishes this screen after starting the next
     * one.
     */
    @Override
    public void onBankSelected() {
        startActivity(new Intent(this, AuthBankActivity.class));
        exitAnimation();
        finish();
    }

    @Override
    public void onIdCardSelected() {
        startActivity(new Intent(this, AuthIdCardStep1Activity.class));
        exitAnimation();
        finish();
    }

    @Override
    public void onRetry() {
        // Same target and flags as the retry button in onFileSelected.
        Intent target = new Intent(this, FaceStep1Activity.class);
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(target);
        exitAnimation();
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Empty and without a super call, so the back key does nothing while the comparison is
     * pending.
     */
    @Override
    public void onBackPressed() {
    }
}

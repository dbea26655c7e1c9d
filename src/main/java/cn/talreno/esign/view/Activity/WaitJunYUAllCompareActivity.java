/*
 * Runs a face comparison through the presenter and routes the result by the intent extra
 * "entrance". initData starts the comparison with arguments that depend on the entrance, and the
 * presenter answers through onFaceVerified or showMessage. For "template", a successful result
 * fills the account item of the incoming template and returns it to TemplateAccountActivity. For
 * "auth", it forwards the same intent to SignPwdAndQuestionActivity. Failures appear in a dialog
 * whose OK button is handled by FaceErrorOkListener.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.template.Template;
import cn.talreno.esign.model.template.TemplateItem;
import cn.talreno.esign.presenter.WaitJunYUAllComparePresenter;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.view.interfaces.WaitJunYUAllCompareView;

public class WaitJunYUAllCompareActivity extends BaseActivity implements WaitJunYUAllCompareView{

    @Override
    public void onError(final String message) {

    }

    @Override
    public void onCancelled() {

    }

    WaitJunYUAllComparePresenter presenter;

    @Override
    protected void initView() {
        // Both title-bar buttons are hidden, so the user leaves this screen only through a result.
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        titleText.setText("人脸识别");
    }

    @Override
    public void showMessage(final ApiError error) {
        new AlertDialog.Builder(this)
                .setMessage(error.message)
                .setPositiveButton("知道了", new FaceErrorOkListener(this)).create().show();
    }

    @Override
    public void onFaceVerified(final String identity) {

        // The failure dialog appears when i.a returns true for identity. It uses the same OK
        // listener as showMessage.
        if (cn.trinea.android.common.a.i.a(identity)) {
            new AlertDialog.Builder(WaitJunYUAllCompareActivity.this)
                    .setMessage("人脸识别失败")
                    .setPositiveButton("知道了", new FaceErrorOkListener(this)).create().show();

        } else {
            // Any other entrance value, including a missing one, does nothing after a success.
            String entrance = getIntent().getStringExtra("entrance");
            if ("template".equals(entrance)) {

                // The launching intent is reused with a new target class, so every extra it
                // carries, including "person", "account" and "mobile", goes along.
                Intent intent = getIntent();
                PersonTask person = (PersonTask)intent.getSerializableExtra("person");
                intent.setClass(this, TemplateAccountActivity.class);
                Template template = (Template) intent.getSerializableExtra("template");
                Log.d(TAG, "mTemplate.hashCode()" + template.hashCode());
                String itemKey = intent.getStringExtra("account");
                // The "account" extra names the key of the item whose children receive the
                // person's name and id number.
                TemplateItem item = TemplateAccountActivity.findItemByKey(template.items, itemKey);
                TemplateAccountActivity.setValueByKey(item.children, "name", person.getStrPersonName());
                TemplateAccountActivity.setValueByKey(item.children, "idNo", person.getStrPersonId());
                item.faceResult = identity;
                // The edited template is stored back under "template", so the next screen receives
                // the filled name, idNo and faceResult.
                intent.putExtra("template", template);
                // If TemplateAccountActivity is already in the task, the activities above it are
                // cleared and no second copy is stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                playExitAnimation();
            } else if ("auth".equals(entrance)) {
                Intent intent = getIntent();
                // Unlike the template branch, this screen is not finished, so it stays in the back
                // stack.
                intent.setClass(this, SignPwdAndQuestionActivity.class);
                startActivity(intent);
            }


        }

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The same PersonTask from the intent is passed to the presenter in both branches.
        PersonTask person = (PersonTask)getIntent().getSerializableExtra("person");
        String entrance = getIntent().getStringExtra("entrance");
        if ("template".equals(entrance)) {
            Template template = (Template)getIntent().getSerializableExtra("template");
            String contractNb = getIntent().getStringExtra("mobile");
            // The template path sends the "mobile" extra, an empty second argument and the
            // template's ossKey. The auth path sends the app's mobile, the user's uid and an empty
            // ossKey. An unknown entrance starts no comparison.
            presenter.startCompare(contractNb, "", template.ossKey, person);
        } else if ("auth".equals(entrance)) {
            presenter.startCompare(SignApplication.getInstance().getMobile(), SignApplication.getInstance().getUserInfo().getUid(), "", person);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_jun_yuall_compare);

        // initData calls the presenter, so it must be set before then.
        presenter = new WaitJunYUAllComparePresenter(this);

    }

}

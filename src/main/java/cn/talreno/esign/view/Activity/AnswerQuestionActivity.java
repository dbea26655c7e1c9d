/*
 * Verifies identity with the user's stored security questions. It sends the current question index
 * and trimmed answer through ActionPresenter. A data result opens SetPasswdActivity for the
 * logged-in user with the passwd_type from the launching Intent, then finishes. A full result
 * switches to the other stored question.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.presenter2.ActionPresenter;
import cn.talreno.esign.view.mvp.ResultView;

import org.json.JSONObject;

public class AnswerQuestionActivity extends BaseActivity implements ResultView {
    TextView questionView;
    TextView answerInput;
    Button nextButton;
    ActionPresenter questionManager;
    String checkCode;
    int passwdType;
    /**
     * Either 1 or 2: which stored question is on screen. It is sent along with the answer.
     */
    int questionIndex = 1;

    @Override
    protected void initViews() {
        questionView = (TextView) findViewById(R.id.tvSafeQuestion);
        answerInput = (TextView) findViewById(R.id.etAnswer);
        nextButton = (Button) findViewById(R.id.btNext);

        questionView.setText(SignApplication.getInstance().getUserInfo().getPwdRequest());
        titleCheckButton.setVisibility(View.INVISIBLE);
        titleText.setText("身份验证");
    }

    @Override
    public void onResultFull(int action, String account, Boolean giveup, int feedbackType, String message) {
        showToast(account + "，已为您更换问题");
        // Toggles the index: 1 becomes 2 and shows getPwdRequest2, and 2 becomes 1 and shows
        // getPwdRequest again.
        if (questionIndex == 1) {
            questionIndex = 2;
            questionView.setText(SignApplication.getInstance().getUserInfo().getPwdRequest2());
        } else {
            questionIndex = 1;
            questionView.setText(SignApplication.getInstance().getUserInfo().getPwdRequest());
        }
    }

    @Override
    public void onResultData(JSONObject data) {
        // The next screen gets a fixed username it cannot edit, with IsRegister and flag_redirect
        // set to false.
        Intent i = new Intent(AnswerQuestionActivity.this, SetPasswdActivity.class);
        i.putExtra("username", SignApplication.getInstance().getUserInfo().getLoginName());
        i.putExtra("IsRegister", false);
        i.putExtra("can_edit_username", false);
        i.putExtra("passwd_type", passwdType);
        i.putExtra("flag_redirect", false);
        startActivity(i);
        finish();
        enterAnimation();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionManager.sendRequest(questionIndex, answerInput.getText().toString().trim());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        checkCode = getIntent().getStringExtra("check_code");
        // Defaults to 1 when the Intent lacks passwd_type; it is passed on unchanged to
        // SetPasswdActivity.
        passwdType = getIntent().getIntExtra("passwd_type", 1);
        questionManager = new ActionPresenter(this);
    }
}

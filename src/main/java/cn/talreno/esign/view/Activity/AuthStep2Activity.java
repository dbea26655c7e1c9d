/*
 * Signing password and security question step of real-name authentication, driven by the region
 * code in the person_area extra. onCreate reads that code, creates the request helper and logs a
 * per-region analytics event. initView binds the fields, builds the security-question presenter
 * and prefills the questions from the stored user when the regions match. Taps on a question's
 * text or its image go to that question's listener, and the title button goes to the next-step
 * listener. submitPassword saves the trimmed questions and answers through the request helper, and
 * goNextStep opens the step-3 screen for the region.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.UserInfo;
import cn.talreno.esign.constant.AuthTypes;
import cn.talreno.esign.presenter.AuthStep2RequestHelper;
import cn.talreno.esign.view.AuthStep2SecurityPresenter;
import cn.talreno.esign.view.contract.AuthStep2View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthStep2Activity extends BaseActivity implements AuthStep2View {

    TextView signPwd1View;
    TextView signPwd2View;
    TextView safeQuestion1View;
    TextView answer1View;
    ImageView safeQuestion1Image;
    TextView safeQuestion2View;
    TextView answer2View;
    ImageView safeQuestion2Image;
    AuthStep2SecurityPresenter securityPresenter;
    AuthStep2RequestHelper requestHelper;
    /**
     * Region code from the launching intent. It is 0 when the extra is missing, and goNextStep
     * handles 0 like any other unlisted value.
     */
    private int personArea;

    private void fillUserInfo() {
        UserInfo userInfo = SignApplication.getInstance().getUserInfo();
        // Questions are prefilled only when the saved profile has the same region. For example, a
        // stored area of 3 with a personArea of 4 leaves both question views as laid out.
        if (userInfo.getPersonArea() == personArea) {
            safeQuestion1View.setText(userInfo.getSafeQuestion1());
            safeQuestion2View.setText(userInfo.getSafeQuestion2());
        }
    }

    @Override
    protected void initView() {
        titleTextView.setText("签署密码");
        titleRightButton.setText("下一步");

        signPwd1View = (TextView) findViewById(R.id.etSignPwd1);
        signPwd2View = (TextView) findViewById(R.id.etSignPwd2);
        safeQuestion1View = (TextView) findViewById(R.id.tvSafeQuestion1);
        answer1View = (TextView) findViewById(R.id.etAnswer1);
        safeQuestion1Image = (ImageView) findViewById(R.id.ivSafeQuestion1);
        safeQuestion2View = (TextView) findViewById(R.id.tvSafeQuestion2);
        answer2View = (TextView) findViewById(R.id.etAnswer2);
        safeQuestion2Image = (ImageView) findViewById(R.id.ivSafeQuestion2);

        securityPresenter = new AuthStep2SecurityPresenter(this, AuthTypes.SAFE_QUESTION);
        fillUserInfo();
    }

    @Override
    public void goNextStep(UserInfo userInfo) {
        Intent intent;
        // Areas 1 and 2 share one step-3 screen and area 3 has its own. Every other value,
        // including the missing-extra default of 0, goes to the foreign screen.
        if (personArea == 1 || personArea == 2) {
            intent = new Intent(this, AuthGangAoStep3Activity.class);
        } else if (personArea == 3) {
            intent = new Intent(this, AuthTaiWanStep3Activity.class);
        } else {
            intent = new Intent(this, AuthForeignStep3Activity.class);
        }
        // The region code is forwarded under the same key it was read from.
        intent.putExtra("person_area", personArea);
        startActivity(intent);
       finishWithTransition();
    }

    @Override
    public void submitPassword(JSONObject result) {
        // All four values are trimmed before saving and passed in the order question 1, answer 1,
        // question 2, answer 2.
        requestHelper.saveSafeQuestions(safeQuestion1View.getText().toString().trim(), answer1View.getText().toString().trim(), safeQuestion2View.getText().toString().trim(), answer2View.getText().toString().trim());
    }

    @Override
    protected void initListener() {
        // One listener instance serves both the question text and its image, so tapping either
        // does the same thing.
        AuthStep2Question1Listener question1Listener = new AuthStep2Question1Listener(this);
        this.safeQuestion1View.setOnClickListener(question1Listener);
        safeQuestion1Image.setOnClickListener(question1Listener);

        AuthStep2Question2Listener question2Listener = new AuthStep2Question2Listener(this);
        this.safeQuestion2View.setOnClickListener(question2Listener);
        safeQuestion2Image.setOnClickListener(question2Listener);

        titleRightButton.setOnClickListener(new AuthStep2NextListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_step2);
        // Created right after setContentView. submitPassword depends on it being set.
        requestHelper = new AuthStep2RequestHelper(this);
        personArea = getIntent().getIntExtra("person_area", 0);
        // Areas 1 and 2 log the same event name. Any value outside 1 to 4, including 0, logs
        // nothing.
        if(1 ==personArea){
            MobclickAgent.onEvent(this,"auth_gang_ao_step2");
        }
        if(2 ==personArea){
            MobclickAgent.onEvent(this,"auth_gang_ao_step2");
        }

        if(3 ==personArea){
            MobclickAgent.onEvent(this,"auth_tai_wan_step2");
        }
        if(4 ==personArea){
            MobclickAgent.onEvent(this,"auth_foreign_step2");
        }
    }
}

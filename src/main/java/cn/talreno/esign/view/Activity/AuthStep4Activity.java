/*
 * Payment verification step. The bank card number is prefilled from the stored user info, the user
 * enters an amount, and the title button hands off to a listener that receives this activity. The
 * pay presenter, built with this activity as its view, reports back through onPaySuccess or
 * onPayFailure. Success closes the screen with the exit transition. Failure always hides the
 * progress bar, and error code 1055 also restarts authentication from the region screen.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.presenter.AuthStep4PayPresenter;
import cn.talreno.esign.view.contract.AuthStep4View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthStep4Activity extends BaseActivity implements AuthStep4View {

    EditText priceEdit;
    AuthStep4PayPresenter payPresenter;
    ProgressBar progressBar;
    private EditText bankCardEdit;
    private int personArea;

    @Override
    protected void initView() {
        titleTextView.setText("打款验证");
        titleRightButton.setText("验证");

        bankCardEdit = (EditText) findViewById(R.id.etBankCardNo);
        priceEdit = (EditText) findViewById(R.id.etPrice);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bankCardEdit.setText(SignApplication.getInstance().getUserInfo().getBankCardNo());
    }

    @Override
    public void onPayFailure(ApiError apiError) {
        progressBar.setVisibility(View.INVISIBLE);
        // Only code 1055 leaves this screen. It shows the server message with a prompt to redo
        // authentication and opens the region screen with ShowSkip false. Any other error keeps
        // the user here with the progress bar hidden.
        if (apiError.code == 1055) {
            showToast(apiError.message + "，请重新进行实名认证");
            Intent intent = new Intent(this, RegionActivity.class);
            intent.putExtra("ShowSkip",false);
            startActivity(intent);
            finishWithTransition();
        }

    }

    @Override
    public void onPaySuccess(JSONObject result) {
        finish();
        applyExitTransition();
    }

    @Override
    protected void initListener() {
        titleRightButton.setOnClickListener(new AuthStep4NextListener(this));
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_step4);
        payPresenter = new AuthStep4PayPresenter(this);
        // Events are logged for areas 1, 3 and 4. Area 2 and the default of 0 log none.
        this.personArea = getIntent().getIntExtra("person_area", 0);
        if(1 ==this.personArea){
            MobclickAgent.onEvent(this,"auth_gang_ao_step4");
        }
        if(3 ==this.personArea){
            MobclickAgent.onEvent(this,"auth_tai_wan_step4");
        }
        if(4 ==this.personArea){
            MobclickAgent.onEvent(this,"auth_foreign_step4");
        }
    }
}

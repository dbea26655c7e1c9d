/*
 * Runs the payment-amount check of identity verification: the stored bank card number is shown,
 * and the amount the user types is parsed to a double and handed to the RatioPresenter while the
 * progress bar is visible. The presenter answers through the SignPadView callbacks. onPadDocument
 * hides the bar and, on error code 1055, restarts verification at RegionActivity, while onPadData
 * closes the screen. onCreate also logs one analytics event chosen by the person_area extra.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.RatioPresenter;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.RegionActivity;
import cn.talreno.esign.view.mvp.SignPadView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthStep4Activity extends BaseActivity
        implements SignPadView {
    RatioPresenter paymentPresenter;
    private EditText bankCardNoEdit;
    private EditText priceEdit;
    private ProgressBar progressBar;
    /**
     * Area code from the person_area extra, 0 when absent; here it only selects the analytics
     * event, and areas 0 and 2 log none.
     */
    private int personArea;

    @Override
    public void onPadDocument(ApiResult apiResult) {
        progressBar.setVisibility(View.INVISIBLE);
        // Only error 1055 leads anywhere: its message is shown with a request to redo real-name
        // verification, and this screen is replaced by RegionActivity. Any other result just hides
        // the progress bar and leaves the screen open for another try.
        if (apiResult.errorCode == 1055) {
            showToast(apiResult.message + "，请重新进行实名认证");
            Intent intent = new Intent(this, RegionActivity.class);
            intent.putExtra("ShowSkip", false);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPadData(JSONObject signText) {
        finish();
        exitAnimation();
    }

    @Override
    protected void initViews() {
        titleText.setText("打款验证");//设置标题
        titleCheckButton.setText("验证");
        bankCardNoEdit = (EditText) findViewById(R.id.etBankCardNo);
        priceEdit = (EditText) findViewById(R.id.etPrice);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bankCardNoEdit.setText(SignApplication.getInstance().getUserInfo().getBankNum());
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    if (cn.trinea.android.common.a.i.a((CharSequence) priceEdit.getText().toString().trim())) {
                        showToast("请输入打款金额");
                    } else {
                        double price;
                        try {
                            // Parsed from the untrimmed text. Text such as "1.2.3" throws, shows
                            // the same prompt as an empty field and returns before the progress
                            // bar or presenter is touched, while "0.35" becomes 0.35 and is sent
                            // as is.
                            price = Double.parseDouble(priceEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            showToast("请输入打款金额");
                            return;
                        }
                        // Shown here and hidden again only in onPadDocument.
                        progressBar.setVisibility(View.VISIBLE);
                        paymentPresenter.setRatio(price);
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
        setContentView(R.layout.activity_auth_step4);
        paymentPresenter = new RatioPresenter(this);

        personArea = getIntent().getIntExtra("person_area", 0);

        if (1 == personArea) {
            MobclickAgent.onEvent(this, "auth_gang_ao_step4");
        }
        if (3 == personArea) {
            MobclickAgent.onEvent(this, "auth_tai_wan_step4");
        }
        if (4 == personArea) {
            MobclickAgent.onEvent(this, "auth_foreign_step4");
        }


    }
}

/*
 * Collects the personal and bank details of an applicant from area 3 (Taiwan pass) or area 4
 * (passport), chosen by the person_area extra, which defaults to 3. initViews relabels the ID
 * field for the area, prefills the form from the stored user info when its quota matches the area,
 * and asks the IdCardPresenter to load data. The Next button checks the fields in a fixed order
 * and sends the trimmed values to saveIdCard. The presenter replies through SignerToggleView:
 * onToggleOn moves on to AuthStep2Activity carrying the area, and onToggleOff refills the form.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.IdCardPresenter;
import cn.talreno.esign.util.AccountValidator;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.SignerToggleView;

import com.umeng.analytics.MobclickAgent;

public class AuthTaiWanOrForeignStep1Activity extends BaseActivity
        implements SignerToggleView {
    IdCardPresenter infoPresenter;

    private EditText nameEdit;
    private TextView idNoLabel;
    private EditText idNoEdit;
    private TextView bankName;
    private EditText subBankName;
    private EditText bankCardNo;
    /**
     * Area code read in onCreate. It picks the ID label, the ID validation rule, the analytics
     * event and whether stored info is prefilled, and it is passed to both saveIdCard and the next
     * step.
     */
    private int personArea;

    @Override
    public void onToggleOn(AccountInfo accountInfo) {
        Intent intent = new Intent(this, AuthStep2Activity.class);
        intent.putExtra("person_area", personArea);
        startActivity(intent);
        // finish removes this form, so going back from step 2 does not return here.
        finish();
    }

    @Override
    public void onToggleOff(AccountInfo accountInfo) {
        fillUserInfo();
    }

    // 自动填写
    private void fillUserInfo() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        // Stored details carry their area in quota and are copied in only when it equals this
        // screen's area. A user stored under area 3 who opens the area 4 form sees empty fields.
        if (accountInfo.getQuota() == this.personArea) {
            nameEdit.setText(accountInfo.getName());
            idNoEdit.setText(accountInfo.getIdNo());
            bankName.setText(accountInfo.getBankName());
            subBankName.setText(accountInfo.getBankBranch());
            bankCardNo.setText(accountInfo.getBankNum());
        }
    }

    @Override
    protected void initViews() {
        titleText.setText("个人基本信息");//设置标题
        titleCheckButton.setText("下一步");
        nameEdit = (EditText) findViewById(R.id.etName);
        idNoLabel = (TextView) findViewById(R.id.tvIdNo);
        idNoEdit = (EditText) findViewById(R.id.etIdNo);
        bankName = (EditText) findViewById(R.id.etBank);
        subBankName = (EditText) findViewById(R.id.etSubBank);
        bankCardNo = (EditText) findViewById(R.id.etBankCardNo);
        // Areas other than 3 and 4 keep the label text from the layout.
        if (4 == personArea) {
            idNoLabel.setText("护照号");
        } else if (3 == personArea) {
            idNoLabel.setText("台胞证");
        }

        fillUserInfo();
        infoPresenter.loadData();
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    // Checks run top to bottom and stop at the first failure, so only one toast
                    // appears per tap. The ID number is validated only for areas 3 and 4 and is
                    // sent unchecked for any other area.
                    if (cn.trinea.android.common.a.i.a((CharSequence) nameEdit.getText().toString().trim())) {
                        showToast("请填写姓名");
                    } else if (personArea == 3 && !AccountValidator.isValidTaiwanId(idNoEdit.getText().toString().trim())) {
                        showToast("台胞证格式不正确");
                    } else if (personArea == 4 && !AccountValidator.isValidPassport(idNoEdit.getText().toString().trim())) {
                        showToast("外籍护照号效验不通过");
                    } else if (cn.trinea.android.common.a.i.a((CharSequence) bankName.getText().toString().trim())) {
                        showToast("请填写开户银行");
                    } else if (cn.trinea.android.common.a.i.a((CharSequence) subBankName.getText().toString().trim())) {
                        showToast("请填写开户银行支行名称");
                    } else if (cn.trinea.android.common.a.i.a((CharSequence) bankCardNo.getText().toString().trim())) {
                        showToast("请填写开户银行账号");
                    } else {
                        // Every value is trimmed before sending, matching the trimmed text the
                        // checks above examined.
                        infoPresenter.saveIdCard(personArea,
                                nameEdit.getText().toString().trim(),
                                idNoEdit.getText().toString().trim(),
                                bankName.getText().toString().trim(),
                                subBankName.getText().toString().trim(),
                                bankCardNo.getText().toString().trim());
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
        setContentView(R.layout.activity_auth_tai_wan_or_foreign_step1);
        infoPresenter = new IdCardPresenter(this);
        personArea = getIntent().getIntExtra("person_area", 3);

        if (3 == personArea) {
            MobclickAgent.onEvent(this, "auth_tai_wan_step1");
        }
        if (4 == personArea) {
            MobclickAgent.onEvent(this, "auth_foreign_step1");
        }


    }
}

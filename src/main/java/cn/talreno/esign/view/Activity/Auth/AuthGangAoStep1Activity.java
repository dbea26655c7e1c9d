/*
 * Collects a Hong Kong or Macau resident's name, travel permit number and bank account details,
 * and checks the permit format against the area passed in the "person_area" extra. A complete form
 * goes to PersonPresenter.savePerson. The presenter answers through the SignerStateView callbacks,
 * which either refresh the fields or move on to AuthStep2Activity with the same area.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.constant.SampleData;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.PersonPresenter;
import cn.talreno.esign.util.AccountValidator;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.SignerStateView;
import cn.talreno.esign.view.dialog.ListPopup;

import com.umeng.analytics.MobclickAgent;

public class AuthGangAoStep1Activity extends BaseActivity implements SignerStateView {
    PersonPresenter authPresenter;
    private EditText nameEdit;
    private EditText idNoEdit;
    private EditText bankEdit;
    private EditText subBankEdit;
    private EditText bankCardEdit;
    ListPopup areaPicker;
    /**
     * Area code from the intent: 1 selects the Hong Kong permit check and 2 the Macau check. Any
     * other value skips format checking.
     */
    private int personArea;

    private void fillUserInfo() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        // Stored details are prefilled only when the account's quota equals this area code; for
        // example, quota 2 prefills only the Macau screen.
        if (accountInfo.getQuota() == personArea) {
            nameEdit.setText(accountInfo.getName());
            idNoEdit.setText(accountInfo.getIdNo());
            bankEdit.setText(accountInfo.getBankName());
            subBankEdit.setText(accountInfo.getBankBranch());
            bankCardEdit.setText(accountInfo.getBankNum());
        }
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.etName);
        idNoEdit = (EditText) findViewById(R.id.etIdNo);
        bankEdit = (EditText) findViewById(R.id.etBank);
        subBankEdit = (EditText) findViewById(R.id.etSubBank);
        bankCardEdit = (EditText) findViewById(R.id.etBankCardNo);
        areaPicker = new ListPopup(this, SampleData.bankNames);
        titleText.setText("个人基本信息");
        titleCheckButton.setText("下一步");
        fillUserInfo();
        authPresenter.loadData();
    }

    @Override
    protected void bindListeners() {
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) return;
                // Checks stop at the first failure: name, permit presence, permit format for the
                // area, then bank name, branch and account number.
                if (i.a((CharSequence) nameEdit.getText().toString().trim())) {
                    showMessage("请填写姓名");
                } else if (i.a((CharSequence) idNoEdit.getText().toString().trim())) {
                    showMessage("请填写港澳居民来往内地通行证");
                } else if (personArea == 1 && !AccountValidator.isValidHkPermit(idNoEdit.getText().toString())) {
                    showMessage("港澳居民来往内地通行证格式有误");
                } else if (personArea == 2 && !AccountValidator.isValidMacauPermit(idNoEdit.getText().toString())) {
                    showMessage("港澳居民来往内地通行证格式有误");
                }else if(i.a((CharSequence) bankEdit.getText().toString().trim())){
                    showMessage("请填写开户银行");
                }else if(i.a((CharSequence) subBankEdit.getText().toString().trim())){
                    showMessage("请填写开户银行支行名称");
                }else if(i.a((CharSequence) bankCardEdit.getText().toString().trim())){
                    showMessage("请填写开户银行账号");
                } else {
                    // The permit number is passed untrimmed, exactly as the validators saw it; the
                    // other fields are trimmed.
                    authPresenter.savePerson(personArea, nameEdit.getText().toString().trim(),idNoEdit.getText().toString(),bankEdit.getText().toString().trim(),subBankEdit.getText().toString().trim(),bankCardEdit.getText().toString().trim());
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
        setContentView(R.layout.activity_auth_gang_ao_step1);
        authPresenter = new PersonPresenter(this);
        // A missing extra defaults to area 1.
        personArea = getIntent().getIntExtra("person_area", 1);
        if (personArea == 1) {
            MobclickAgent.onEvent(this, "auth_gang_ao_step1");
        }
        if (personArea == 2) {
            MobclickAgent.onEvent(this, "auth_gang_ao_step1");
        }
    }

    @Override
    public void onSignerDisabled(AccountInfo accountInfo) {
        fillUserInfo();
    }

    @Override
    public void onSignerEnabled(AccountInfo accountInfo) {
        // Passes the area on to the next step. This screen is not finished, so Back returns to the
        // form.
        Intent intent = new Intent(this, AuthStep2Activity.class);
        intent.putExtra("person_area", personArea);
        startActivity(intent);
        exitAnimation();
    }
}

/*
 * Collects name, ID or passport number, bank, sub-branch and card number for the region given by
 * person_area, which is 3 when the extra is missing. onCreate builds the info presenter and logs
 * the region's analytics event. initView binds the fields, relabels the ID field for region 4,
 * fills the fields from the stored user and asks the presenter to load user info. onInfoChanged
 * repeats the same fill, and onNextSuccess opens AuthStep2Activity with the same region code.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.UserInfo;
import cn.talreno.esign.presenter.AuthTaiWanOrForeignPresenter;
import cn.talreno.esign.view.contract.AuthTaiWanOrForeignStep1View;

import com.umeng.analytics.MobclickAgent;

public class AuthTaiWanOrForeignStep1Activity extends BaseActivity implements AuthTaiWanOrForeignStep1View {

    private TextView idNoLabel;
    EditText nameEdit, idNoEdit, subBankEdit, bankCardEdit;
    TextView bankEdit;
    AuthTaiWanOrForeignPresenter infoPresenter;
    int personArea;

    /**
     * Returns "OK" or the message of the first check that fails. The checks run in order: the
     * helper call on the raw string, then a length of 14 to 18 inclusive, then a letter as the
     * first character. For example, a 16-character value that starts with a digit passes the
     * length check and gets the first-letter message, while a 12-character value stops at the
     * length message.
     */
    private String checkIdNo(String idNoStr) {
        String result = "OK";
        if (cn.trinea.android.common.a.i.a((CharSequence) idNoStr)) {
            result = "请填写身份证号";
        } else if (idNoStr.length() < 14 || idNoStr.length() > 18) {
            result = "身份证长度必须在14-18位之间";
        } else if (!Character.isLetter(idNoStr.charAt(0))) {
            result = "身份证首字母必须是字母";
        }
        return result;
    }

    private void fillUserInfo() {
        UserInfo userInfo = SignApplication.getInstance().getUserInfo();
        // Fields are filled only when the stored profile is for this region, so details saved
        // under another region are not shown.
        if (userInfo.getPersonArea() == personArea) {
            nameEdit.setText(userInfo.getName());
            idNoEdit.setText(userInfo.getIdNo());
            bankEdit.setText(userInfo.getBank());
            subBankEdit.setText(userInfo.getSubBank());
            bankCardEdit.setText(userInfo.getBankCardNo());
        }
    }

    @Override
    protected void initView() {
        titleTextView.setText("个人基本信息");
        titleRightButton.setText("下一步");

        nameEdit = (EditText) findViewById(R.id.etName);
        idNoLabel = (TextView) findViewById(R.id.tvIdNo);
        idNoEdit = (EditText) findViewById(R.id.etIdNo);
        bankEdit = (EditText) findViewById(R.id.etBank);
        subBankEdit = (EditText) findViewById(R.id.etSubBank);
        bankCardEdit = (EditText) findViewById(R.id.etBankCardNo);

        // Region 4 relabels the ID field as passport number. Other regions keep the layout's
        // label.
        if (4 == personArea) {
            idNoLabel.setText("护照号");
        }
        fillUserInfo();
        // Depends on infoPresenter and personArea, both of which are set in onCreate.
        infoPresenter.loadUserInfo();
    }

    @Override
    public void onNextSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, AuthStep2Activity.class);
        intent.putExtra("person_area", personArea);
        startActivity(intent);
        finishWithTransition();
    }

    @Override
    protected void initListener() {
        titleRightButton.setOnClickListener(new AuthTaiWanOrForeignNextListener(this));
    }

    @Override
    public void onInfoChanged(UserInfo userInfo) {
        fillUserInfo();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_tai_wan_or_foreign_step1);
        infoPresenter = new AuthTaiWanOrForeignPresenter(this);
        // The default of 3 means that a launch without the extra runs the region-3 flow and logs
        // its event.
        this.personArea = getIntent().getIntExtra("person_area", 3);
        if(3 ==personArea){
            MobclickAgent.onEvent(this,"auth_tai_wan_step1");
        }
        if(4 ==personArea){
            MobclickAgent.onEvent(this,"auth_foreign_step1");
        }
    }
}

/*
 * Reuses the ID-card step screen as a read-only security-info page, filled with the name and ID
 * number held by the CollectInfoInstance singleton. When sign data arrives it shows a success
 * message, then clears back to RegionActivity if the entrance extra is "sign_auth", or opens
 * MineActivity and finishes.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

import org.json.JSONObject;

public class SignPwdAndQuestionActivity extends AuthIdCardStep1Activity {
    @Override
    public void onSignSigner(AccountInfo accountInfo) {
    }
    @Override
    public void onSignData(JSONObject data) {
        showMessage("实名认证成功");
        if ("sign_auth".equals(getIntent().getStringExtra("entrance"))) {
            Intent intent = new Intent(SignPwdAndQuestionActivity.this, RegionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            exitAnimation();
        } else {
            Intent intent = new Intent(SignPwdAndQuestionActivity.this, MineActivity.class);
            startActivity(intent);
            finish();
            enterAnimation();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 单例尚未初始化时在此初始化
        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(SignPwdAndQuestionActivity.this);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        historyButton.setVisibility(View.INVISIBLE);
        titleText.setText("安全信息");
        // TYPE_NULL keeps the prefilled name and ID fields from being edited by keyboard.
        idNoView.setInputType(InputType.TYPE_NULL);
        nameView.setInputType(InputType.TYPE_NULL);
        //填入采集到的个人信息
        CollectInfoInstance person = CollectInfoInstance.getInstance();
        idNoView.setText(person.getIdcard());
        // Logs only whether each value is present, never the value itself.
        Log.d(tag, "person.getStrPersonId() set: " + (person.getIdcard() != null));
        nameView.setText(person.getName());
        Log.d(tag, " person.getStrPersonName() set: " + (person.getName() != null));
    }


    /**
     * Empty body, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}

/*
 * Confirms identity details after recognition. It prefills the name and ID number fields from a
 * PersonTask passed in the launching intent under the "person" key. The title button becomes a
 * close button, and clicks on it and on the start button go to two listener classes that receive
 * this activity.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.view.contract.AuthStep3View;

public class AuthRecognitionStep3Activity extends BaseActivity implements AuthStep3View {
    private Button startButton;
    EditText nameEdit, idNoEdit;

    @Override
    protected void initView() {
        startButton = (Button) findViewById(R.id.btn_start);
        nameEdit = (EditText) findViewById(R.id.etName);
        idNoEdit = (EditText) findViewById(R.id.etIdNo);

    }

    @Override
    protected void initListener() {
        startButton.setOnClickListener(new AuthStep3StartListener(this));
        titleRightButton.setOnClickListener(new AuthStep3BackListener(this));
    }

    @Override
    protected void initData() {
        titleRightButton.setText("关闭");
        // The extra is optional and both fields stay as laid out when it is absent. A value of any
        // other type under the same key would fail the cast.
        PersonTask person =( PersonTask)getIntent().getSerializableExtra("person");
        if(null!=person ){
            nameEdit.setText(person.getStrPersonName());
            idNoEdit.setText(person.getStrPersonId());
        }
        titleTextView.setText("身份信息确认");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step3);
    }
}

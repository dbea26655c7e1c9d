/*
 * Confirms a name and ID card number before liveness detection, prefilling both from the shared
 * CollectInfoInstance. A text watcher on both fields reruns isInputValid to enable or disable the
 * next button, and the click handler repeats the checks in order, toasting the first failure. On
 * success the values are written to CollectInfoInstance. This screen's intent then goes to
 * JunYuAuthActivity or YiTuLivenessActivity, chosen by ProviderDailyCounter's default provider.
 * The back key is ignored; the close button leaves, and its target depends on the "entrance"
 * extra.
 */
package cn.talreno.esign.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.a.i;
import cn.talreno.enums.FaceProvider;
import cn.talreno.esign.R;
import cn.talreno.esign.settings.ProviderDailyCounter;
import cn.talreno.esign.util.AccountValidator;
import cn.talreno.esign.util.ActivityTransition;
import cn.talreno.esign.util.IdCardChecker;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.Template.TempAccountActivity;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

public class FaceStep3Activity extends BaseActivity {

    private Button nextButton;
    private EditText nameEdit;
    private EditText idNoEdit;
    /**
     * Read in onCreate; "template" sends the close button to TempAccountActivity, and any other
     * value, null included, sends it to FaceStep1Activity.
     */
    String entrance;

    /**
     * Same conditions as the click handler but without messages. i.a must hold for the
     * IdCardChecker result and must not hold for the name, and the name must pass
     * AccountValidator.isChinese.
     */
    private boolean isInputValid() {

        IdCardChecker idCardChecker = new IdCardChecker();
        String idCardError = idCardChecker.check(idNoEdit.getText().toString());

        return i.a((CharSequence) idCardError) &&
                !i.a((CharSequence) nameEdit.getText().toString()) &&
                AccountValidator.isChinese(nameEdit.getText().toString());
    }

    @Override
    protected void initViews() {
        nextButton = (Button) findViewById(R.id.btn_start);
        nameEdit = (EditText) findViewById(R.id.etName);
        idNoEdit = (EditText) findViewById(R.id.etIdNo);
    }

    @Override
    protected void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only taps for which isDoubleClick() is false are handled.
                if (!isDoubleClick()) {

                    // The checks run in a fixed order and only the first failure is toasted: the
                    // name, then whether the name is all Chinese, then the ID number, then
                    // IdCardChecker's own message, which also moves focus to the ID field.
                    if (i.a((CharSequence) nameEdit.getText().toString())) {
                        showToast("姓名不能为空");
                    } else if (!AccountValidator.isChinese(nameEdit.getText().toString())) {
                        showToast("姓名必须全是中文");
                    } else if (i.a((CharSequence) idNoEdit.getText().toString())){
                        showToast("身份证号不能为空");
                    } else {
                        IdCardChecker idCardChecker = new IdCardChecker();
                        String idCardError = idCardChecker.check(idNoEdit.getText().toString());

                        if (!i.a((CharSequence) idCardError)) {
                            showToast(idCardError);
                            idNoEdit.requestFocus();
                        } else {
                            // Forwards this screen's intent so extras such as "entrance" reach the
                            // liveness screen.
                            Intent intent = getIntent();
                            CollectInfoInstance instance = CollectInfoInstance.getInstance();
                            // Written to the shared instance so initData can prefill them on a
                            // later visit.
                            instance.setName(nameEdit.getText().toString());
                            instance.setIdcard(idNoEdit.getText().toString());
                            // The provider comes from ProviderDailyCounter, not from the
                            // data-store value that FaceStep1Activity toggles; anything but JunYu
                            // leads to YiTuLivenessActivity.
                            if (ProviderDailyCounter.getInstance().getDefaultProvider() == FaceProvider.JunYu) {
                                intent.setClass(FaceStep3Activity.this, JunYuAuthActivity.class);
                            } else {
                                intent.setClass(FaceStep3Activity.this, YiTuLivenessActivity.class);
                            }
                            startActivity(intent);
                            ActivityTransition.overridePendingFade(FaceStep3Activity.this);
                            finish();
                        }
                    }
                }
            }
        });

        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Putting the constant first keeps a null entrance on the FaceStep1Activity
                // branch; FLAG_ACTIVITY_CLEAR_TOP closes any activities above the target when it
                // is already in the task.
                if ("template".equals(entrance)) {
                    Intent intent = getIntent();
                    intent.setClass(FaceStep3Activity.this, TempAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    exitAnimation();
                    finish();
                } else {
                    Intent intent = new Intent(FaceStep3Activity.this, FaceStep1Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    exitAnimation();
                    finish();
                }
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of either field, so the button state follows the current
                // text of both.
                if (isInputValid()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        };
        idNoEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        historyButton.setVisibility(View.INVISIBLE);
        titleCheckButton.setText("关闭");

        // The null check covers the case where no instance exists, leaving both fields empty.
        CollectInfoInstance instance = CollectInfoInstance.getInstance();
        if (instance != null) {
            nameEdit.setText(instance.getName());
            idNoEdit.setText(instance.getIdcard());
        }

        titleText.setText("身份信息确认");
    }

    /**
     * Overridden without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step3);
        entrance = getIntent().getStringExtra("entrance");

        // getInstance(this) is called with this context only when the no-argument form returns
        // null.
        if(CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(this);
        }
    }

}

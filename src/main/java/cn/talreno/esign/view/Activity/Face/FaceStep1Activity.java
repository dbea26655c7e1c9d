/*
 * First face-verification step: the user either goes on to IdCardCameraActivity or picks another
 * way to verify through CertificationPopup. onCreate makes sure the intent carries an "entrance"
 * extra, defaulting to "auth", and the start button forwards that same intent, so the extra
 * travels on. The popup's choice comes back through onBankSelected or onIdCardSelected, each
 * opening its auth screen and finishing this one. An analytics event records which face provider
 * is currently stored.
 */
package cn.talreno.esign.view.Activity.Face;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.talreno.enums.FaceProvider;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.ActivityTransition;
import cn.talreno.esign.view.Activity.Auth.AuthBankActivity;
import cn.talreno.esign.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.IdCardCameraActivity;
import cn.talreno.esign.view.dialog.CertificationPopup;

import com.umeng.analytics.MobclickAgent;

public class FaceStep1Activity extends BaseActivity implements CertificationPopup.CertificationPopupListener{

    protected Button changeButton;
    private Button startButton;

    /**
     * Created on the first tap of changeButton and reused, so repeated taps show the same popup.
     */
    private CertificationPopup authPopup = null;

    private FaceProvider cardType = FaceProvider.YiTu;

    @Override
    protected void initViews() {
        startButton = (Button) findViewById(R.id.btn_start);
        changeButton = (Button) findViewById(R.id.btnChange);
    }

    @Override
    protected void bindListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses this screen's intent, which holds "entrance", instead of building a new
                // one.
                Intent intent = getIntent();
                intent.setClass(FaceStep1Activity.this, IdCardCameraActivity.class);
                startActivity(intent);
                ActivityTransition.overridePendingFade(FaceStep1Activity.this);
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authPopup == null)
                {
                    authPopup = new CertificationPopup(FaceStep1Activity.this);
                }
                // Uses startButton only as the anchor for the window; the popup appears at the
                // bottom centre with no offset.
                authPopup.showAtLocation(startButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // In test mode, tapping the title toggles the face recognition provider
        if (SignApplication.getInstance().isTestMode()) {
            titleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // JunYu switches to YiTu and any other stored value switches to JunYu; the
                    // toast shows the newly stored provider's name.
                    if (SignApplication.getInstance().getDataStore().getFaceProvider() == FaceProvider.JunYu) {
                        SignApplication.getInstance().getDataStore().setFaceProvider(FaceProvider.YiTu);
                        showToast(FaceProvider.YiTu.name());
                    } else {
                        SignApplication.getInstance().getDataStore().setFaceProvider(FaceProvider.JunYu);
                        showToast(FaceProvider.JunYu.name());
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        titleText.setText("身份证识别");
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBankSelected() {
        // Finishing after the start removes this screen from the back stack, so back does not
        // return to it.
        startActivity(new Intent(this, AuthBankActivity.class));
        enterAnimation();
        finish();
    }

    @Override
    public void onIdCardSelected() {
        startActivity(new Intent(this, AuthIdCardStep1Activity.class));
        enterAnimation();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_recognition_step1);

        // Set only when absent so an entrance given by the caller is kept; FaceStep3Activity
        // compares it with "template" to pick where its close button goes.
        if (!getIntent().hasExtra("entrance")) {
            getIntent().putExtra("entrance", "auth");
        }
        // The event name follows the stored provider; any value other than JunYu is counted as
        // YiTu.
        if (SignApplication.getInstance().getDataStore().getFaceProvider() == FaceProvider.JunYu) {
            MobclickAgent.onEvent(this, "face_junyu_step1");
        } else {
            MobclickAgent.onEvent(this, "face_yitu_step1");
        }
    }

}

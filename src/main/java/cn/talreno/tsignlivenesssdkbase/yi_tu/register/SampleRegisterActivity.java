/*
 * Collects and validates a username, then lets the user pick a photo type before opening the
 * capture screen. One activity switches visibility between two layouts: the username form and the
 * image-type chooser. Both the Next button and the chooser's ID-card button re-run checkUsername,
 * which also stores the field text in mUsername. The username sent on is therefore whatever the
 * field holds at that click. Back from the chooser returns to the form, and back from the form
 * closes the activity.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R2;

import java.util.regex.Pattern;

public class SampleRegisterActivity extends Activity {
    public static final String TAG = SampleRegisterActivity.class.getSimpleName();

    public static final String EXTRA_USERNAME = "username"; // 用户名

    private String mUsername;

    private RelativeLayout mRegisterLayout;
    private TextView mUsernameTextView;
    private EditText mUsernameEditText;
    private Button mNextStepButton;

    private LinearLayout mChooseImageTypeLayout;

    private Button mIdCard;

    // 点击后以指定的拍照类型打开拍照页面
    private class CaptureImageListener implements View.OnClickListener {
        /**
         * Sent as EXTRA_CAPTURE_MODE. The only instance built in onCreate uses 1.
         */
        private int mCaptureType;

        public CaptureImageListener(final int captureType) {
            mCaptureType = captureType;
        }

        @Override
        public void onClick(View view) {
            if (checkUsername()) {
                Intent intent = new Intent(myself(), SampleImageCaptureActivity.class);
                intent.putExtra(EXTRA_USERNAME, mUsername); // 添加用户名
                intent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, mCaptureType); // 添加拍照类型
                startActivity(intent);
            }
        }
    }

    /**
     * The checks run in order, and each one shows its own toast and returns false: empty, then
     * longer than 80 characters, then the pattern. The pattern also requires at least 3
     * characters, all letters, digits or underscores. So "ab" or "a-b" pass the first two checks
     * and fail only at the third, with the invalid-username message.
     */
    private boolean checkUsername() {
        mUsername = mUsernameEditText.getText().toString();
        if (mUsername.isEmpty()) {
            Toast.makeText(myself(),
                    getResources().getString(R2.String.cytalin_error_empty_username),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mUsername.length() > 80) {
            Toast.makeText(myself(),
                    getResources().getString(R2.String.cytalin_error_too_long_username),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        Pattern pattern = Pattern.compile("^[A-Za-z0-9_]{3,80}$");
        if (!pattern.matcher(mUsername).matches()) {
            Toast.makeText(myself(),
                    getResources().getString(R2.String.cytalin_error_invalid_username),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 将 dp 值转换为像素值
    private int dip2px(Context context, float paramFloat) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 100 dp at
        // density 2.0 gives (int)(0.5 + 200.0) = 200, and 1.5 dp at density 1.5 gives (int)(0.5 +
        // 2.25) = 2.
        return (int) (0.5F + paramFloat
                * context.getResources().getDisplayMetrics().density);
    }

    private Activity myself() {
        return this;
    }

    private void showChooseImageTypePage() {
        // The keyboard is hidden only when some view has focus, because its window token is needed
        // to close the input method.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        mChooseImageTypeLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden layout's space reserved in the layout.
        mRegisterLayout.setVisibility(View.INVISIBLE);
    }

    private void showRegisterPage() {
        mChooseImageTypeLayout.setVisibility(View.INVISIBLE);
        mRegisterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // If neither layout is visible, back does nothing.
        if (mChooseImageTypeLayout.getVisibility() == View.VISIBLE) {
            // 如果页面正显示选择图片源视图，则返回到输入用户名视图
            showRegisterPage();
        } else if (mRegisterLayout.getVisibility() == View.VISIBLE) {
            // 如果页面正显示输入用户名视图，则关闭页面
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.yitu_activity_sample_register);

        // 输入用户名
        mRegisterLayout = (RelativeLayout) findViewById(R2.Id.userRegisterLayout);
        // 选择图片源
        mChooseImageTypeLayout = (LinearLayout) findViewById(R2.Id.chooseImageTypeLayout);

        mUsernameTextView = (TextView) findViewById(R2.Id.usernameTextView);
        mUsernameEditText = (EditText) findViewById(R2.Id.usernameEditText);
        mNextStepButton = (Button) findViewById(R2.Id.nextStepButton);

        mIdCard = (Button) findViewById(R2.Id.IDcard);

        // Sets a left padding of 100 dp, converted to pixels for this screen's density.
        mUsernameEditText.setPadding(dip2px(SampleRegisterActivity.this, 100), 0, 0, 0);

        // 设置按钮监听事件
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUsername()) {
                    showChooseImageTypePage();
                }
            }
        });

        // 下一页的处理函数
        mIdCard.setOnClickListener(new CaptureImageListener(1));

        // Starts on the username form with the chooser hidden, whatever the layout's initial
        // visibilities are.
        showRegisterPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Toast.makeText(SampleRegisterActivity.this, this.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
    }
}

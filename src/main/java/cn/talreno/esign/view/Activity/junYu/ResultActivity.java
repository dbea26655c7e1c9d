/*
 * Shows the outcome of the liveness and identity check for the "person" extra. If the body check
 * passed, onCreate shows a confirmation dialog and also starts the upload thread straight away;
 * otherwise it shows result -4 at once. showAuthResult maps a numeric result code to a title,
 * colour, description and next-button caption. onNextClick then acts on that caption: it only
 * shows a toast for "finish" and closes the screen for any other caption. onDestroy stops the
 * upload thread and dismisses any loading dialog.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.instance.UploadPhotoThread;
import cn.talreno.esign.util.jun_yu.struct.PersonTask;
import cn.talreno.esign.util.jun_yu.view.CustomHeaderLayOut;
import cn.talreno.esign.util.jun_yu.view.CustomProgressDialog;

public class ResultActivity extends BaseActivity {
    /**
     * Static, so once the dialog has been shown it stays false for every later instance in the
     * same process.
     */
    public static boolean shouldPromptUpload = true;
    CustomProgressDialog progressDialog = null;
    long startTime = -1;
    private UploadPhotoThread uploadThread = null;

    final void showLoading() {
        progressDialog = new CustomProgressDialog(this, false);
        progressDialog.setMessage(R.string.label_loading_txt1);
        progressDialog.showDialog();
    }

    /**
     * Code 0 gives the finish caption; any other code gives restart.
     */
    private void updateNextButton(int result) {
        Button nextButton = (Button) findViewById(R.id.login_btn_next);
        if (nextButton != null) {
            if (result == 0) {
                nextButton.setText(R.string.action_finish);
            } else {
                nextButton.setText(R.string.action_restart);
            }

        }
    }

    /**
     * 0 means success, -1 uncertain, and any other value failure. A message that is non-null,
     * non-empty and not the literal "null" overrides the description for each code. For example,
     * result -5 with a null message shows the fail title, the timeout text with the
     * body-only-success note appended, and a restart button. A code with no matching branch, such
     * as -7, leaves the previous description text in place.
     */
    final void showAuthResult(int result, String message) {
        TextView txtResult = (TextView) findViewById(R.id.auth_result);
        TextView txtDescription = (TextView) findViewById(R.id.auth_result_description);

        if (txtResult != null && txtDescription != null) {
            if (result == 0) {
                txtResult.setText(R.string.label_result_success);
                txtResult.setTextColor(getResources().getColor(R.color.alert_success));
            } else if (result == -1) {
                txtResult.setText(R.string.label_result_notsure);
                txtResult.setTextColor(getResources().getColor(R.color.alert_warn));
            } else {
                txtResult.setText(R.string.label_result_fail);
                txtResult.setTextColor(getResources().getColor(R.color.alert_danger));
            }
            if (message != null && !"".equals(message) && !"null".equals(message)) {
                txtDescription.setText(message);
            } else if (result == 0) {
                txtDescription.setText(R.string.label_auth_success);
            } else if (result == -1) {
                txtDescription.setText(R.string.label_auth_unknown);
            } else if (result == -2) {
                txtDescription.setText(R.string.label_auth_fail);
            } else if (result == -3) {
                txtDescription.setText(R.string.label_auth_unqualified);
            } else if (result == -4) {
                txtDescription.setText(R.string.label_auth_body_fail);
            } else if (result == -5) {
                txtDescription.setText(R.string.label_auth_timeout);
            } else if (result == -6) {
                txtDescription.setText(R.string.label_auth_compare_error);
            } else if (result == -8) {
                txtDescription.setText(R.string.label_auth_idphoto_fail);
            } else if (result == -12) {
                txtDescription.setText(R.string.label_auth_name_notsame);
            } else if (result == -13) {
                txtDescription.setText(R.string.label_auth_id_service_result);
            } else if (result == -14) {
                txtDescription.setText(R.string.label_auth_noidphoto);
            } else if (result == -15) {
                txtDescription.setText(R.string.label_auth_nobestphoto);
            } else if (result == -16) {
                txtDescription.setText(R.string.label_auth_notaskguid);
            }

            // Every negative code except -4 (body check failed) gets the note that only the body
            // check succeeded.
            if (result != -4 && result < 0) {
                txtDescription.setText(txtDescription.getText() + this.getResources().getString(R.string.label_only_body_success));
            }

            updateNextButton(result);
        }
    }


    /**
     * The start time is reset on every call, but a new thread is created only if none is running.
     */
    private void startUpload(PersonTask person) {
        startTime = System.currentTimeMillis();

        if (uploadThread == null) {
            uploadThread = new UploadPhotoThread(person, uploadHandler);
            uploadThread.ThreadBegin();
        }
    }

    /**
     * Clearing the field lets a later startUpload create a fresh thread.
     */
    final void stopUpload() {
        if (uploadThread != null) {
            uploadThread.ThreadEnd();
            uploadThread = null;
        }
    }

    final void onNextClick() {
        Button nextButton = (Button) findViewById(R.id.login_btn_next);
        String caption = nextButton.getText().toString();
        if (caption != null) {
            // The finish caption only shows a success toast and keeps the screen open; any other
            // caption closes it.
            if (caption.equals(getResources().getString(R.string.action_finish))) {
                Toast.makeText(ResultActivity.this,
                        getResources().getString(R.string.label_auth_success),
                        Toast.LENGTH_LONG).show();
            } else {
                finish();
            }
        }
    }

    private void showUploadConfirmDialog() {
        shouldPromptUpload = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("活体检测已通过，是否上传数据进行对比？");

        // 弹框的 标题
        builder.setTitle("提示");

        // 给弹框设置一个积极的按钮
        builder.setPositiveButton("是", new UploadConfirmListener(this));
        // 给弹框设置一个消极的按钮
        builder.setNegativeButton("否", new UploadCancelListener(this));
        // 设置不可取消
        builder.setCancelable(false);
        // The dialog cannot be dismissed without choosing yes or no.
        builder.show();
    }

    @SuppressLint("HandlerLeak")
    Handler uploadHandler = new UploadResultHandler(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.junyu_activity_result);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PersonTask person = (PersonTask) extras.getSerializable("person");
            // With no person, the next-button and back listeners below are never attached.
            if (person == null) {
                return;
            }

            Log.i("LWH2", "person present=" + (person.getStrPersonName() != null) + ":" + (person.getStrPersonId() != null));

            if (person.isbBodySuccess()) {
                showUploadConfirmDialog();
                startUpload(person);
            } else {
                // 活检失败
                showAuthResult(-4, null);
            }
        }

        Button nextBtn = (Button) findViewById(R.id.login_btn_next);
        nextBtn.setOnClickListener(new ResultNextClickListener(this));

        CustomHeaderLayOut customHeaderLayOut = (CustomHeaderLayOut) findViewById(R.id.titleHeaderRLayOut);
        customHeaderLayOut.setOnLeftImageButtonClickListener(new ResultBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpload();

        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
    }

}

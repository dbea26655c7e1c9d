/*
 * Shows the outcome of a liveness check and, when the check passed, runs a server-side comparison.
 * onCreate reads "username", "is_success" and the "verification_package_full" bytes from the
 * intent. On success it starts VerificationAsyncTask, which builds a SaasClient from the username
 * and AccessInfo.getInstance(), sends the package off the UI thread, and then fills in the score
 * text, the pass or warning symbol and the first returned image. On failure only the fail hint is
 * shown.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.liveness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.cytalin.face.livenessdetectorsdk.saasclient.PairVerificationResult;
import com.cytalin.face.livenessdetectorsdk.saasclient.SaasClient;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SampleResultActivity extends Activity {

    public static final String TAG = SampleResultActivity.class.getSimpleName();

    public static final int REQUEST_CODE = 2;

    private TextView mCytalinResultTextView;
    private ImageView mCytalinHintSymbolImageView;
    private ImageView mCytalinLivenessImageView;

    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are looked up by name at runtime with getIdentifier, which yields 0
        // when the name is missing from the package's resources.
        setContentView(getResources().getIdentifier("yitu_activity_sample_result", "layout", getPackageName()));

        mCytalinResultTextView = (TextView) findViewById(getResources().getIdentifier("cytalinResultTextView", "id", getPackageName()));
        mCytalinHintSymbolImageView = (ImageView) findViewById(getResources().getIdentifier("cytalinHintSymbolImageView", "id", getPackageName()));
        mCytalinLivenessImageView = (ImageView) findViewById(getResources().getIdentifier("cytalinLivenessImageView", "id", getPackageName()));

        mUsername = getIntent().getStringExtra("username");
        // Defaults to false, so an intent without the extra, like the one sent after an
        // initialization failure, takes the fail branch.
        Boolean isSuccess = getIntent().getBooleanExtra("is_success", false);
        byte[] verificationPackage = getIntent().getByteArrayExtra("verification_package_full");

        if (isSuccess) {
            mCytalinResultTextView.setText(getText(getResources().getIdentifier("cytalin_liveness_detection_pass_hint", "string", getPackageName())));

            // 用verificationPackage做人证网络比对
            VerificationAsyncTask verificationAsyncTask = new VerificationAsyncTask(mUsername, verificationPackage);
            verificationAsyncTask.execute();

        } else {
            mCytalinResultTextView.setText(getText(getResources().getIdentifier("cytalin_liveness_detection_fail_hint", "string", getPackageName())));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Toast.makeText(this, this.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
    }

    /**
     * 进行结果比对的异步任务类。
     */
    private class VerificationAsyncTask extends AsyncTask<Void, Void, PairVerificationResult> {

        private ProgressDialog mProgressDialog;

        private String mUsername;
        private byte[] mPackage;

        /**
         * 构造函数。
         *
         * @param username 用户ID。
         * @param pkg      比对数据包。
         */
        VerificationAsyncTask(String username, byte[] pkg) {
            mUsername = username;
            mPackage = pkg;
        }

        @Override

        protected PairVerificationResult doInBackground(Void... params) {
            UserInfo userInfo = new UserInfo(mUsername, AccessInfo.getInstance());
            SaasClient saasClient = new SaasClient(userInfo);
            // Starts as an empty result so that, if the request throws, onPostExecute still
            // receives an object; the caught exceptions are only logged.
            PairVerificationResult verificationResult = new PairVerificationResult();

            try {
                // This never-taken throw lets the try body throw TimeoutException as far as the
                // language is concerned, so the catch below compiles whatever packageVerification
                // declares.
                if (false) throw (TimeoutException) null;
                verificationResult = saasClient.packageVerification(mPackage);
            } catch (TimeoutException e) {
                LogUtil.e(TAG, "上传登记照片超时", e);
            } catch (IOException e) {
                LogUtil.e(TAG, "无法连接服务器", e);
            }

            return verificationResult;
        }

        @Override
        protected void onPostExecute(PairVerificationResult verificationResult) {
            mProgressDialog.dismiss();

            // An explanation of "OK" shows the similarity cut to an integer, e.g. 87.6 becomes 87;
            // any other explanation is shown as the message itself.
            if (verificationResult.explanation.equals("OK")) {
                mCytalinResultTextView.setText("比对分数: " + (int)verificationResult.similarity);
            } else {
                mCytalinResultTextView.setText(verificationResult.explanation);
            }

            // A result code of 0 picks the correct symbol; every other code picks the warning
            // symbol.
            if (verificationResult.result == 0) {
                mCytalinHintSymbolImageView.setImageResource(getResources().getIdentifier("cytalin_correct_symbol", "drawable", getPackageName()));
            } else {
                mCytalinHintSymbolImageView.setImageResource(getResources().getIdentifier("cytalin_warning_symbol", "drawable", getPackageName()));
            }

            if (verificationResult.imageContents.size() > 0) {
                // Only the first returned image is shown; it arrives as Base64 text, decoded with
                // NO_WRAP before being turned into a Bitmap.
                byte[] imageContentInByte = Base64.decode(verificationResult.imageContents.get(0), Base64.NO_WRAP);
                Bitmap imageContent = BitmapFactory.decodeByteArray(imageContentInByte, 0, imageContentInByte.length);
                mCytalinLivenessImageView.setImageBitmap(imageContent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it; AsyncTask runs this before that on the UI thread, so the field is set
            // by then.
            mProgressDialog = ProgressDialog.show(SampleResultActivity.this, "正在验证", "请稍等...", true, false);
        }
    }
}

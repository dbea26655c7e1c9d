/*
 * Shows the captured photo, outlines the detected face on it, and uploads the photo to register it
 * under the username. onCreate decodes the image bytes from the intent, draws the face rectangle
 * on a mutable copy when one exists, and wires up the retake, back and liveness buttons. An
 * ID-card-type photo with no face stops at a message. Otherwise UserRegisterAsyncTask uploads it
 * off the main thread behind a progress dialog and shows the outcome in mTextView. Only return
 * code 0 reveals the liveness button and hides retake.
 */
package cn.talreno.tsignlivenesssdkbase.yi_tu.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talreno.tsignlivenesssdkbase.R2;
import cn.talreno.tsignlivenesssdkbase.yi_tu.liveness.SampleStartActivity;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.cytalin.face.livenessdetectorsdk.saasclient.SaasClient;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SampleRegisterResultActivity extends Activity {
    public static final String TAG = SampleRegisterResultActivity.class.getSimpleName();

    public static final String EXTRA_IMAGE_CONTENT = "image_content";
    public static final String EXTRA_FACE_EXISTS = "face_exists";
    public static final String EXTRA_FACE_RECT = "face_rect";
    // imageType 若为证件照，则必为 2
    public static final int ID_CARD_PHOTO = 2;

    private String mUsername;
    private int mImageType;

    private ImageView mImageView;
    private TextView mTextView;
    private Button mRetakeButton;
    private Button mBackButton;

    private Button mDoLivenessButton;

    /**
     * Holds its own references to the username, type and bytes taken in onCreate. AsyncTask calls
     * onPreExecute, doInBackground and onPostExecute in that order, so the dialog exists before
     * the upload and is dismissed after it.
     */
    private class UserRegisterAsyncTask extends AsyncTask<Void, Void, Integer> {
        private byte[] mImageContent;
        private ProgressDialog mProgressDialog;
        private int mImageType;
        private String mUsername;

        UserRegisterAsyncTask(String username, int imageType, byte[] imageContent) {
            mUsername = username;
            mImageType = imageType;
            mImageContent = imageContent;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // A new client is built for each upload from the username and the shared AccessInfo
            // singleton.
            SaasClient saasClient = new SaasClient(new UserInfo(mUsername,
                    AccessInfo.getInstance()));

            // 训练环境 URL
            saasClient.mURLUploadUserImage = "http://203.0.113.10/face/v1/application/identity_verification/user/upload_database_image";

            // -1 is returned when either exception is caught, and onPostExecute shows it as the
            // generic failure message.
            int returnCode = -1;
            try {
                if (false) {
                    throw (TimeoutException) null;
                }
                // 上传人脸身份图库，返回状态码
                returnCode = saasClient.uploadUserImage(mImageType, mImageContent);
            } catch (TimeoutException e) {
                LogUtil.e(TAG, "上传登记照片超时", e);
            } catch (IOException e) {
                LogUtil.e(TAG, "无法连接服务器", e);
            }
            return returnCode;
        }

        @Override
        protected void onPostExecute(Integer returnCode) {
            super.onPostExecute(returnCode);
            // The dialog is dismissed before the code is examined, so it closes for every outcome.
            mProgressDialog.dismiss();
            if (returnCode == 0) {
                mTextView.setText("恭喜您上传成功");
                mDoLivenessButton.setVisibility(View.VISIBLE);
                mRetakeButton.setVisibility(View.INVISIBLE);
            } else if (returnCode == -6008 || returnCode == -4600) { // 跟画面质量有关的错误
                mTextView.setText("请上传清晰的照片");
            } else {
                mTextView.setText("抱歉，上传失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two arguments make it indeterminate and not cancelable, so the user cannot
            // dismiss it while the upload runs.
            mProgressDialog = ProgressDialog.show(SampleRegisterResultActivity.this,
                    "正在注册", "请稍等...", true, false);
        }
    }

    private Activity myself() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.yitu_activity_sample_register_result);

        mImageView = (ImageView) findViewById(R2.Id.captureImageImageView);
        mTextView = (TextView) findViewById(R2.Id.captureImageTextView);
        mRetakeButton = (Button) findViewById(R2.Id.retakeButton);
        mBackButton = (Button) findViewById(R2.Id.confirmButton);
        mDoLivenessButton = (Button) findViewById(R2.Id.doLivenessButton);

        Bundle bundle = getIntent().getExtras();
        mUsername = bundle.getString(SampleRegisterActivity.EXTRA_USERNAME);
        Log.i(TAG, "Username: " + mUsername);

        // 获取采集图片的类型
        int captureMode = bundle.getInt(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE);
        // Any other mode is only logged and mImageType keeps its default 0. The no-face check
        // below then does not apply, and the upload uses type 0.
        if (captureMode == 0) {
            mImageType = ID_CARD_PHOTO;
        } else {
            Log.wtf(TAG, "Illegal Capture Mode");
        }

        // 设置图片
        byte[] imageByteContent = bundle.getByteArray(EXTRA_IMAGE_CONTENT);
        Bitmap bm = BitmapFactory.decodeByteArray(imageByteContent, 0, imageByteContent.length);
        boolean faceExists = bundle.getBoolean(EXTRA_FACE_EXISTS);

        // 在图片上画出人脸框
        if (faceExists) {
            // A writable ARGB_8888 copy is needed because the Canvas draws onto this copy, while
            // the decoded bitmap is left untouched.
            Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);// 拷贝原图，并指定 config
            Canvas canvas = new Canvas(bitmap);// 实例化画布
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            // STROKE draws only the 10-pixel outline of the face box, leaving the face itself
            // uncovered.
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(10.0f);
            String faceRectString = bundle.getString(EXTRA_FACE_RECT);
            // The string comes from Rect.flattenToString in the capture screen, in the form "left
            // top right bottom". For example, "10 20 110 140" is a box from (10,20) to (110,140).
            canvas.drawRect(Rect.unflattenFromString(faceRectString), p); // 完成绘图内容
            mImageView.setImageBitmap(bitmap);
        } else {
            mImageView.setImageBitmap(bm);
        }

        // 点击重拍按钮
        mRetakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(myself(), SampleImageCaptureActivity.class);
                intent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
                // Reuses the incoming capture mode so the retaken photo has the same type.
                // Finishing keeps only one result screen on the stack.
                intent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, captureMode);
                startActivity(intent);
                finish();
            }
        });

        // 点击返回按钮
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 跳转到实时活体检测 demo
        mDoLivenessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(myself(), SampleStartActivity.class);
                intent.putExtra(SampleRegisterActivity.EXTRA_USERNAME, mUsername);
                startActivity(intent);
                finish();
            }
        });


        // 若 ID_CARD_PHOTO 未能检测到人脸
        if (mImageType == ID_CARD_PHOTO && !faceExists) {
            mTextView.setText("证件照中没有人脸, 请重新拍摄");
        } else {
            // code for background task
            new UserRegisterAsyncTask(mUsername, mImageType, imageByteContent).execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Toast.makeText(SampleRegisterResultActivity.this, this.getClass().getSimpleName(), Toast.LENGTH_LONG).show();
    }
}

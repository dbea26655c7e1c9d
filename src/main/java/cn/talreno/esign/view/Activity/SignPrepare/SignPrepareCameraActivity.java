/*
 * Prepares a signing draft from one camera photo whose path arrives in the "file_path" extra.
 * initData titles the draft from that path unless restarting. With OSS on, it uploads the
 * compressed photo and, on success, sends the file name and object key to requestFieldsFull. With
 * OSS off, it compresses locally and sends the local path to requestFields.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.trinea.android.common.a.b_2;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;

public class SignPrepareCameraActivity extends SignPrepareActivity {
    /**
     * Starts as the path from the intent and is replaced by the compressed copy in both branches
     * of initData.
     */
    private String imagePath;

    @Override
    protected void initViews() {
        super.initViews();
        titleCheckButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationLabel(int indexOfDoc, String title) {
        super.onOperationLabel(indexOfDoc, title);
        // The loading bar shown during upload or compression is hidden once the base screen has
        // handled the label.
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        View.OnClickListener viewDocListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignPrepareCameraActivity.this, DocumentShowActivity.class);
                intent.putExtra("doc_file", imagePath);
                intent.putExtra("doc_all_info", docInfo);
                intent.putExtra("doc_read_only", true);
                startActivity(intent);
            }
        };

        if (!restartSign) {
            titleText.setText(b_2.a(imagePath));
        }

        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
            uploadImage(imagePath);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            imagePath = ImageUtil.compressImage(imagePath, 640, 777600);
            signPresenter.requestFields(b_2.d(imagePath), imagePath, "", "");
        }

        // uploadImage sets imagePath before its upload returns, so reviewImagePath gets the
        // compressed path in both branches.
        reviewImagePath = imagePath;
    }

    /**
     * The object name passed to uploadPhoto is the current title text, so the title must already
     * be set. The compressed result is kept in imagePath for the success callback.
     */
    protected void uploadImage(final String s) {
        loadingBar.setVisibility(View.VISIBLE);
        imagePath = ImageUtil.compressImage(s, 640, 777600);

        signPresenter.uploadPhoto(titleText.getText().toString(), imagePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The failure is reported with the object key and either the client message or the
                // service exception text, and the failure notice is shown on the UI thread.
                MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), "保存草稿到OSS失败 s:" + request.getObjectKey() + " msg " + (clientException != null ? clientException.getMessage() : String.valueOf(serviceException)) );
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    showSaveFailure();
                    }
                });
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // imagePath is read when this runs, so the compressed file's name is sent
                        // alongside the uploaded key, with isTmp "0".
                        signPresenter.requestFieldsFull(getFileName(imagePath), request.getObjectKey(), "", "", "0");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("file_path");
        if (SignApplication.getInstance().isTestMode()) {
            showToast(imagePath);
        }

        Log.d(tag, "照片的地址=" + imagePath);
    }
}

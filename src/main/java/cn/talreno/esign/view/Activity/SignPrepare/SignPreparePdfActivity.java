/*
 * Prepares a signing draft from a PDF file path taken from the "file_path" extra. With OSS on, the
 * file is uploaded under the title text and the returned object key goes to onOperationGo. With
 * OSS off, requestDraft gets the title and the local path. Unlike the image screens, no
 * compression or field request happens here.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.a.b_2;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;

public class SignPreparePdfActivity extends SignPrepareActivity {
    /**
     * Only set in onCreate, from the intent; the restart screen sends paths ending in ".pdf" here.
     */
    private String pdfPath;

    @Override
    protected void initViews() {
        super.initViews();
        titleCheckButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        View.OnClickListener viewDocListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docInfo != null) {
                    Intent intent = new Intent(SignPreparePdfActivity.this, DocumentShowActivity.class);
                    intent.putExtra("doc_all_info", docInfo);
                    intent.putExtra("doc_read_only", true);
                    startActivity(intent);
                }
            }
        };

        if (!restartSign) {
            // The title is set before either branch, because both branches read titleText as the
            // draft or object name.
            titleText.setText(b_2.a(pdfPath));
        }

        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
            uploadPdf(pdfPath);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            // Without OSS, the presenter gets the title as text and the raw file path.
            signPresenter.requestDraft(titleText.getText().toString(), pdfPath);
        }
    }

    protected void uploadPdf(final String s) {
        loadingBar.setVisibility(View.VISIBLE);

        signPresenter.uploadPhoto(titleText.getText().toString(), s, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // On failure the report carries the object key with either the client
                        // message or the service exception text, and the failure notice is posted
                        // to the UI thread.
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
                                // On success the object key goes straight to onOperationGo on the
                                // UI thread, skipping the field requests the other screens make.
                                onOperationGo(request.getObjectKey());
                            }
                        });
                    }
                }

        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfPath = getIntent().getStringExtra("file_path");
    }
}

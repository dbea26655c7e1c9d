/*
 * Prepares a signing document from a file given by path, without compressing it. Online, the file
 * is uploaded with a callback that also receives the path; offline, it is added as a local draft.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.SignApplication;

public class SignPrepareDocConvActivity extends SignPrepareActivity {
    private String filePath;

    @Override
    protected void initViews() {
        super.initViews();
        signerList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        DocConvClickListener listener = new DocConvClickListener(this);
        this.galleryLayout.setOnClickListener(listener);
        this.fileDescView.setOnClickListener(listener);
        // Set before parseInt, since the upload takes its name from docNameEdit; a restarted sign
        // keeps the name it has.
        if (!restartSign)
            this.docNameEdit.setText(cn.trinea.android.common.a.b_2.a(filePath));

        if (SignApplication.getInstance().getAppConfig().isOnlineMode()) {
            parseInt(filePath);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            documentService.addDraft(cn.trinea.android.common.a.b_2.b(filePath), filePath, "", "");
        }
    }

    protected void parseInt(String filePath) {
        progressBar.setVisibility(View.VISIBLE);
        documentService.uploadFile(docNameEdit.getText().toString(), filePath,new DocConvSignCallback(this, filePath));
    }

    @Override
    public void onBackPressed() {
        // Back presses are handed to DocConvBackRunnable on the UI thread; the default back
        // handling is not called here.
        runOnUiThread(new DocConvBackRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("file_path");
    }

}

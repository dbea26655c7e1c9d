/*
 * Prepares a signing document from a PDF path. Online, the file is uploaded under the name shown
 * in docNameEdit; offline, it becomes a PDF draft under that name. Neither branch compresses the
 * file.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.SignApplication;

public class SignPreparePdfActivity extends SignPrepareActivity {
    private String filePath;

    @Override
    protected void initViews() {
        super.initViews();
        signerList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        PdfClickListener listener = new PdfClickListener(this);
        this.galleryLayout.setOnClickListener(listener);
        this.fileDescView.setOnClickListener(listener);
        // The name must be filled before the branch below, since both paths read docNameEdit; a
        // restarted sign keeps its own name.
        if (!restartSign)
            this.docNameEdit.setText(cn.trinea.android.common.a.b_2.a(filePath));

        if (SignApplication.getInstance().getAppConfig().isOnlineMode()) {
            parseInt(filePath);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            documentService.addPdfDraft(docNameEdit.getText().toString(), filePath);
        }
    }

    protected void parseInt(String filePath) {
        progressBar.setVisibility(View.VISIBLE);
        documentService.uploadFile(docNameEdit.getText().toString(), filePath,new PdfSignCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("file_path");
    }

}

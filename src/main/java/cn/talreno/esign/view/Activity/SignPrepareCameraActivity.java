/*
 * Prepares a signing document from one camera photo. The image is compressed, then uploaded when
 * online or saved as a local draft when offline. The compressed path replaces filePath and also
 * becomes imagePath, and the offline draft callback loads it into the gallery and hides the
 * progress bar.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.view.View;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.ImageCompressor;

public class SignPrepareCameraActivity extends SignPrepareActivity {
    String filePath;

    @Override
    protected void initViews() {
        super.initViews();
        signerList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        CameraClickListener listener = new CameraClickListener(this);
        this.galleryLayout.setOnClickListener(listener);
        this.fileDescView.setOnClickListener(listener);
        // The name is set before parseInt because the upload reads it from docNameEdit; a
        // restarted sign keeps its existing name.
        if (!restartSign)
            this.docNameEdit.setText(cn.trinea.android.common.a.b_2.a(filePath));

        if (SignApplication.getInstance().getAppConfig().isOnlineMode()) {
            parseInt(filePath);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            this.filePath = ImageCompressor.compress(filePath, 640, 777600);
            documentService.addDraft(cn.trinea.android.common.a.b_2.b(this.filePath), this.filePath, "", "");
        }
        // By this point filePath already holds the compressed path from whichever branch ran.
        imagePath=filePath;
    }

    @Override
    public void onDraftAdded(int docID) {
        super.onDraftAdded(docID);
        loadGalleryImage(0, filePath);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The parameter shadows the field: the original file is compressed, and the result is stored
     * in the field before the upload uses it.
     */
    protected void parseInt(String filePath) {
        progressBar.setVisibility(View.VISIBLE);
        this.filePath = ImageCompressor.compress(filePath, 640, 777600);
        documentService.uploadFile(docNameEdit.getText().toString(), this.filePath,new CameraSignCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("file_path");
    }

}

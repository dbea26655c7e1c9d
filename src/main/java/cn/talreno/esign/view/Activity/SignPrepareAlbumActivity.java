/*
 * Prepares a signing document from several album photos. Each photo is compressed, then uploaded
 * with its own callback when online, or handed to a UI-thread runnable when offline. As photos
 * report back through onPhotoSelected their uuid is set. Once the check over photoList passes, one
 * album document is created from the first photo's path and the comma-joined uuids. photoList
 * comes from the launching intent and is shared by every step.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.util.ImageCompressor;
import cn.talreno.esign.util.photo.choosephotos.photo.PhotoInfo;
import cn.talreno.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class SignPrepareAlbumActivity extends SignPrepareActivity {

    /**
     * Filled in onCreate from the serializable "file_path" extra; each entry is cast to PhotoInfo
     * wherever it is read.
     */
    List photoList;

    /**
     * Stores filePath as the photo's uuid, then creates the document only if updateSignTypeRadio
     * finds no photo for which i.a holds. Online mode passes the joined uuids as the second
     * argument, followed by two empty strings. Offline mode leaves that second place empty and
     * gives the uuids and the account's user id in the next two places.
     */
    private void submitPhoto(PhotoInfo info, String filePath, String docType) {
        info.setUuid(filePath);

        if (this.updateSignTypeRadio()) {
            if (SignApplication.getInstance().getAppConfig().isOnlineMode()) {
                documentService.createAlbumDocument(cn.trinea.android.common.a.b_2.b(((PhotoInfo) photoList.get(0)).getPath()), this.joinSignerUuids(), "", "",docType);
            } else {
                documentService.createAlbumDocument(cn.trinea.android.common.a.b_2.b(((PhotoInfo) photoList.get(0)).getPath()), "", this.joinSignerUuids(),
                        AppSettings.getInstance().getAccount().userId,docType);
            }
        }
    }

    /**
     * 检查是否所有照片都已有 uuid.
     *
     * @return 全部都有时为 true
     */
    private boolean updateSignTypeRadio() {
        // Returns false at the first photo whose uuid makes i.a true, so one such photo blocks
        // document creation; an empty list yields true.
        for (int i = 0; i < photoList.size(); i++) {
            if (cn.trinea.android.common.a.i.a((CharSequence) ((PhotoInfo) photoList.get(i)).getUuid())) {
                return false;
            }
        }
        return true;
    }
    /**
     * Joins with commas the uuids of photos for which i.a is false: uuids "u1" and "u2" give
     * "u1,u2", and none gives an empty result.
     */
    private String joinSignerUuids() {
        List uuids = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            if (!cn.trinea.android.common.a.i.a((CharSequence) ((PhotoInfo) photoList.get(i)).getUuid())) {
                uuids.add(((PhotoInfo) photoList.get(i)).getUuid());
            }
        }
        return TextUtils.join(",", uuids);
    }

    @Override
    protected void initViews() {
        super.initViews();
        signerList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotoSelected(String filePath, PhotoInfo photo) {
        submitPhoto(photo, filePath, "1");
    }

    /**
     * Sign results are ignored on this screen.
     */
    @Override
    public void onSignResult(ApiError result) {
    }

    @Override
    public void onDraftAdded(int docID) {
        super.onDraftAdded(docID);

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        AlbumClickListener listener = new AlbumClickListener(this);
        this.galleryLayout.setOnClickListener(listener);
        this.fileDescView.setOnClickListener(listener);
        // A fresh sign gets a default name, the current time in milliseconds as a decimal string;
        // a restarted sign keeps the name already shown.
        if (!restartSign)
            this.docNameEdit.setText(String.valueOf(System.currentTimeMillis()));
        new Thread(new AlbumLoadRunnable(this)).start();
    }

    protected void processPhotos(List photos) {
        // The progress bar is changed through runOnUiThread, so the call is valid even when
        // processPhotos runs off the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        for (int i=0;i<photos.size();i++) {
            PhotoInfo photo = (PhotoInfo) photos.get(i);
            // Each photo's path is replaced in place by the compressed file's path, so the upload
            // and the later document creation read the compressed copy.
            photo.setPath(ImageCompressor.compress(photo.getPath(), 640, 777600));
            // Online, each photo is uploaded with a callback bound to that photo; offline, each is
            // posted to the UI thread with no upload.
            if (SignApplication.getInstance().getAppConfig().isOnlineMode()) {
                documentService.uploadFile(cn.trinea.android.common.a.b_2.a(photo.getPath()), photo.getPath(),
                        new AlbumUploadCallback(this, photo));
            } else {
                runOnUiThread(new AlbumUiRunnable(this, photo));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoList = (List)getIntent().getSerializableExtra("file_path");
    }

}

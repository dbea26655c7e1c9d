/*
 * Lets the user replace the file of a document being re-signed. btnChange opens a popup of file,
 * camera and album sources, which launch a picker with request code 114, 0 or 1. onActivityResult
 * records the code and the picked value. If docInfo is already loaded, it forwards at once to the
 * matching prepare screen with doc_restart_sign set and finishes; otherwise it shows loading, and
 * onOperationFolder replays the pick when the document arrives. The toggle callbacks send edits
 * through requestEdit or open the sign dialog.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.util.FilePicker;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;
import cn.talreno.esign.util.signpad.FileTypeChecker;
import cn.talreno.esign.view.dialog.ListPopup;

import java.io.File;
import java.util.ArrayList;

public class SignPrepareRestartActivity extends SignPrepareActivity {
    /**
     * Labels are filled in initViews. onItemSelected matches them by exact string, so both places
     * must change together.
     */
    String[] menuItems = new String[3];
    ListPopup sourceMenu;
    ImagePicker photoPicker;
    /**
     * Holds a String path for codes 114 and 0 and an ArrayList of Item for code 1; only the String
     * form survives a saved instance state.
     */
    Object pendingResult;
    /**
     * -1 matches no case in onOperationFolder, so until a pick succeeds, an arriving document is
     * only stored.
     */
    int pendingRequestCode = -1;

    @Override
    protected void initViews() {
        super.initViews();
        btnChange.setVisibility(View.VISIBLE) ;
        titleCheckButton.setVisibility(View.VISIBLE);
        menuItems[0] = "文件";
        menuItems[1] = "拍照";
        menuItems[2] = "相册";

        sourceMenu = new ListPopup(this, menuItems);
    }

    @Override
    public void onOperationFolder(Document document) {
        // docInfo is set before the replay so that the start methods put the newly loaded document
        // into their intents.
        this.docInfo = document;
        try {
            // resume the pick that was pending when the document arrived
            switch (pendingRequestCode) {
                case 114:
                    startDocSign((String)pendingResult);
                    break;
                case 0:
                    startCameraSign((String)pendingResult);
                    break;
                case 1:
                    startAlbumSign((ArrayList)pendingResult);
                    break;
            }

        } catch (Exception e) {
            // A wrong cast of pendingResult, or a null path reaching toLowerCase in startDocSign,
            // ends here; loading is hidden and the user is asked to pick again.
            Log.e("signdev", "resume pending pick failed", e);
            hideLoading();
            showToast("文件处理失败，请重新选择");
        }
    }

    @Override
    public void onOperationToggle(String docParam, boolean isWheelMode, int requestCode) {
        if (requestCode == 1) {
            String title = titleText.getText().toString();
            // Code 1 saves the current title through requestEdit and passes the wheel flag on.
            // Code 2 opens the sign dialog only in wheel mode, and other codes do nothing.
            signPresenter.requestEdit(docInfo.docId, title, 1, 1, isWheelMode, 2);
        } else if (requestCode == 2 && isWheelMode) {
            showSignDialog();
        }
    }

    @Override
    public void onOperationToggleItem(final String restartParam, final boolean isWheelMode, ApiResult result, final int requestCode) {
        // Error code 1001 takes the same path as onOperationToggle. Any other result resends the
        // code-1 edit with the wheel flag forced to false.
        if (result.errorCode == 1001) {
            onOperationToggle(restartParam, isWheelMode, requestCode);
        } else {
            if (requestCode == 1) {
                String title = titleText.getText().toString();
                signPresenter.requestEdit(docInfo.docId, title, 1, 1, false, 2);
            }
            if (requestCode == 2 && isWheelMode) {
                showSignDialog();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceMenu.setListener(new ListPopup.ListPopupListener() {
                    @Override
                    public void onItemSelected(String title) {
                        if ("文件".equals(title)) {
                            FilePicker.pickFile(SignPrepareRestartActivity.this, 114);
                        } else if ("拍照".equals(title)) {
                            File imgFile = MediaFiles.createImageFile();
                            // The target path is stored before capture, because the camera result
                            // is read from pendingResult and not from the returned intent.
                            pendingResult = imgFile.getPath();
                            photoPicker.takePhoto(SignPrepareRestartActivity.this, 0, imgFile);
                        } else if ("相册".equals(title)) {
                            photoPicker.pickPhotos(SignPrepareRestartActivity.this, 1);
                        }

                        sourceMenu.dismiss();
                    }
                });

                sourceMenu.showAtLocation(btnChange, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void startAlbumSign(ArrayList<Item> fileNames) {
        Intent intent = new Intent(SignPrepareRestartActivity.this, SignPrepareAlbumActivity.class);
        intent.putExtra("doc_all_info", docInfo);
        intent.putExtra("doc_restart_sign", true);
        intent.putExtra("file_path", fileNames);

        startActivity(intent);
        // Each start method finishes this screen so that the prepare screen replaces it.
        finish();
    }

    private void startCameraSign(String fileName) {
        Intent intent = new Intent(SignPrepareRestartActivity.this, SignPrepareCameraActivity.class);
        intent.putExtra("doc_all_info", docInfo);
        intent.putExtra("doc_restart_sign", true);
        intent.putExtra("file_path", fileName);

        startActivity(intent);
        finish();
    }

    private void startDocSign(String fileName) {
        // A rejected type only shows the supported list; this screen stays open and
        // pendingRequestCode keeps its value.
        if (!FileTypeChecker.isAllowedFile(fileName.toLowerCase())) {
            showToast("仅支持文件类型:doc,docx,pdf,png,jpg,jpeg,bmp,htm,html,mht,方正ps。");
        }else{
            Intent intent = new Intent(SignPrepareRestartActivity.this, SignPrepareDocConvActivity.class);
            // Matching is on the lowercased name, so "scan.PDF" opens SignPreparePdfActivity and
            // "scan.docx" opens SignPrepareDocConvActivity.
            if (fileName.toLowerCase().endsWith(".pdf")) {
                intent = new Intent(SignPrepareRestartActivity.this, SignPreparePdfActivity.class);
            }

            intent.putExtra("doc_all_info", docInfo);
            intent.putExtra("doc_restart_sign", true);
            intent.putExtra("file_path", fileName);

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns before pendingRequestCode changes, so an earlier pending pick
        // is still replayed.
        if (resultCode != RESULT_OK)return;

        pendingRequestCode = requestCode;
        if (requestCode == 0) {
            if (docInfo != null) {
                startCameraSign((String)pendingResult);
            } else {
                showLoading("正在处理文档，请稍候...", true);
            }
        } else if (requestCode == 1) {
            if (data != null) {
                ArrayList<Item> images = data.getParcelableArrayListExtra("fileNames");
                pendingResult = images;

                if (docInfo != null) {
                    startAlbumSign(images);
                } else {
                    showLoading("正在处理文档，请稍候...", true);
                }
            }
        } else if (requestCode == 114) {
            // The returned content Uri is resolved to a file path before the type check in
            // startDocSign.
            String picturePath = ImagePicker.getPathFromUri(this, data.getData());
            pendingResult = picturePath;
            Log.d("signdev", "picturePath=" + picturePath);
            if (docInfo != null) {
                startDocSign(picturePath);
            } else {
                showLoading("正在处理文档，请稍候...", true);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoPicker = new ImagePicker(this);
        if (savedInstanceState != null) {
            // Only the camera or file path is restored. The request code is set again by
            // onActivityResult, which runs after recreation.
            pendingResult = savedInstanceState.getString("pendingResult");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingResult instanceof String) {
            outState.putString("pendingResult", (String) pendingResult);
        }
    }
}

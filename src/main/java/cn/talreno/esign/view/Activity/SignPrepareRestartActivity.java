/*
 * Lets a sender replace the file of a document being signed again, using the file picker, the
 * camera or the album. A picked result is kept in pendingData together with its request code. If
 * the document is unmodified, the matching preparation screen opens at once; otherwise
 * sendToSigners saves first and onDocInfoLoaded continues with the same code. Each target screen
 * receives the document info, a restart flag and the picked data, and this screen then finishes.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.DocumentInfo;
import cn.talreno.esign.util.ContextHelper;
import cn.talreno.esign.util.signpad.FileTypeUtil;
import cn.talreno.esign.view.AuthStep2SecurityPresenter;

import java.util.ArrayList;

/**
 * 重新签署时的文档准备页, 可重新选择文件、拍照或相册.
 */
public class SignPrepareRestartActivity extends SignPrepareActivity {

    AuthStep2SecurityPresenter fileChooser;
    /**
     * Filled in initViews with the labels file, take photo and album, in that order.
     */
    String[] chooserItems = new String[3];
    ContextHelper pathResolver;

    /**
     * Data picked in onActivityResult and kept until the switch in onDocInfoLoaded: a path string
     * for codes 0 and 114, a list for code 1.
     */
    Object pendingData;
    /**
     * Starts at -1, which matches no case in onDocInfoLoaded, so a doc-info load before any pick
     * opens nothing.
     */
    int requestCode = -1;

    @Override
    public void onDocInfoLoaded(DocumentInfo docInfo) {
        // Stored first so the next screen receives the freshly loaded document info.
        this.docInfo = docInfo;
        try {
            // 0 is camera, 1 is album and 114 is file. Any failure while opening is logged and
            // shown to the user, who stays on this screen.
            switch (requestCode) {
                case 0:
                    openCamera((String) pendingData);
                    break;
                case 1:
                    openAlbum((ArrayList) pendingData);
                    break;
                case 114:
                    parseInt((String)pendingData);
                    break;
            }
        } catch (Exception e) {
            Log.e("debug", "open failed, requestCode=" + requestCode, e);
            showToast("文件打开失败,请重试");
        }
    }

    /**
     * Album photos travel as a serializable list under "file_path", which SignPrepareAlbumActivity
     * reads back; finish removes this screen from the back stack.
     */
    private void openAlbum(ArrayList data) {
            Intent it = new Intent(this, SignPrepareAlbumActivity.class);
            it.putExtra("doc_all_info", docInfo);
            it.putExtra("doc_restart_sign", true);
            it.putExtra("file_path", data);
            startActivity(it);
            finish();
    }

    @Override
    public void onSendStep(String documentID, boolean isSendAll, int step) {
        if (step == 1) {
            // Step one sends to the signers without seals, passing isSendAll through unchanged.
            String signerUuids = this.getSignerUuidsWithoutSeal();
            documentService.sendDocument(docInfo.documentId, signerUuids, 1, 1, isSendAll, 2);
        } else if (step == 2 && isSendAll) {
            showSignTypeDialog();
        }
    }

    @Override
    public void onSendResult(String documentID, boolean isSendAll, ApiError result, int step) {
        // A result code of 1001 repeats onSendStep as is; any other code repeats step one with
        // isSendAll forced to false. For example, step 1 with isSendAll true sends true on 1001
        // and false otherwise; step two still shows the dialog in both cases.
        if (result.c == 1001) {
            onSendStep(documentID, isSendAll, step);
        } else {
            if (step == 1) {
                String signerUuids = this.getSignerUuidsWithoutSeal();
                documentService.sendDocument(docInfo.documentId, signerUuids, 1, 1, false, 2);
            }
            if (step == 2 && isSendAll) {
                showSignTypeDialog();
            }
        }
    }

    private void openCamera(String data) {
            Intent it = new Intent(this, SignPrepareCameraActivity.class);
            it.putExtra("doc_all_info", docInfo);
            it.putExtra("doc_restart_sign", true);
            it.putExtra("file_path", data);
            startActivity(it);
            finish();

    }

    private void parseInt(String data) {
            // The type check and the extension test both use the lowercased path. So
            // "Contract.PDF" is tested as "contract.pdf" and opens SignPreparePdfActivity, while
            // any other supported path opens SignPrepareDocConvActivity.
            if (!FileTypeUtil.isSupported(data.toLowerCase())) {
                showToast("仅支持文件类型:doc,docx,pdf,png,jpg,jpeg,bmp,htm,html,mht,方正ps。");
            } else {
                Intent it = new Intent(this,SignPrepareDocConvActivity.class);
                if (data.toLowerCase().endsWith(".pdf")) {
                    it = new Intent(this,SignPreparePdfActivity.class);
                }
                it.putExtra("doc_all_info",docInfo);
                it.putExtra("doc_restart_sign",true);
                it.putExtra("file_path",data);
                startActivity(it);
                finish();
            }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // btnChange offers the replacement choices; the labels set below are given to
        // AuthStep2SecurityPresenter.
        btnChange.setVisibility(View.VISIBLE);
        signerList.setVisibility(View.VISIBLE);
        chooserItems[0] = "文件";
        chooserItems[1] = "拍照";
        chooserItems[2] = "相册";
        fileChooser = new AuthStep2SecurityPresenter(this,
                chooserItems);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        btnChange.setOnClickListener(new RestartButtonListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Stored so that onDocInfoLoaded knows which screen to open once saving finishes.
            this.requestCode = requestCode;
            // 文档有改动时先保存, 保存完成后在 onDocInfoLoaded 中继续跳转
            if (requestCode == 0) {
                // The camera branch uses pendingData as it already stands; the result intent is
                // not read here.
                if (!docModified) {
                    openCamera((String)pendingData);
                }else{
                    sendToSigners(false);
                }
            } else if (requestCode == 1) {
                // For the album code a null intent is skipped, which leaves pendingData and the
                // screen unchanged.
                if (data != null) {
                    ArrayList filePaths = data.getParcelableArrayListExtra("fileNames");
                    pendingData = filePaths;
                    if (!docModified) {
                        openAlbum(filePaths);
                    }else{
                        sendToSigners(false);
                    }
                }
            } else if (requestCode == 114) {
                // The returned uri is turned into a file path by ContextHelper.getPath before
                // parseInt checks its type.
                pendingData = ContextHelper.getPath(SignPrepareRestartActivity.this,
                        data.getData());
                Log.d("debug", "picturePath="+pendingData);
                if (!docModified) {
                    parseInt((String)pendingData);
                }else{
                    sendToSigners(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathResolver = new ContextHelper(this);
    }
}

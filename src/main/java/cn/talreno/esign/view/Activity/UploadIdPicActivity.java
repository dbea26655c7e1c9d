/*
 * Lets the user capture or choose three identity photos (a portrait and both sides of an ID card)
 * and submits them as a draft through DraftPresenter. Each photo lives in photoMap under "photo",
 * "idPhotoPro" or "idPhotoCon" as a ValueSlot that holds either a value already known to the
 * server or a locally compressed file still pending upload. Tapping a picture opens a
 * camera/gallery context menu whose item id encodes both the slot and the source; onActivityResult
 * decodes that id and fills the slot. On submit, each pending file is uploaded either to OSS or
 * through the presenter, and each finished upload lands in onPhotoUploaded. The draft is saved
 * once no slot is still pending.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.trinea.android.common.a.b_2;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.UriScheme;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.DraftPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.util.pending.ValueSlot;
import cn.talreno.esign.view.mvp.DocumentShareView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 照片拍摄Activity
 */
public class UploadIdPicActivity extends BaseActivity2 implements DocumentShareView {

    private ImageView makePicView;
    private ImageView frontPicView;
    private ImageView oppositePicView;
    private EditText nameEdit;
    private EditText idNoEdit;
    /**
     * Presenter for draft loading, uploads and saving; its results come back through the
     * DocumentShareView callbacks further down.
     */
    private DraftPresenter uploadPresenter;

    //图片保存地址
    private String cameraImagePath;

    /**
     * Starts the camera or gallery with the encoded request code so that onActivityResult can tell
     * which slot the result belongs to.
     */
    ImagePicker imageChooser;
    private String defaultText = "";
    private final int photoRequestBase = 1;
    /**
     * Offset added to a view's tag when building menu item ids; with 0, the camera item's id is
     * even and the gallery item's id is odd.
     */
    private final int noneRequest = 0;
    /**
     * Only the keys "photo", "idPhotoPro" and "idPhotoCon" are ever put here, so a size of 3 means
     * every slot is filled.
     */
    private Map<String, ValueSlot> photoMap = new HashMap<>();
    private boolean pictureChanged = false;


    @Override
    protected void initViews() {
        super.initViews();
        makePicView = (ImageView) findViewById(R.id.ivMakePic);
        frontPicView = (ImageView) findViewById(R.id.ivMakeFrontPic);
        oppositePicView = (ImageView) findViewById(R.id.ivMakeOppositePic);
        nameEdit = (EditText) findViewById(R.id.etName);
        idNoEdit = (EditText) findViewById(R.id.etIdNo);
        // Context menus are shown programmatically from the click listeners, and each view must be
        // registered first.
        registerForContextMenu(makePicView);
        registerForContextMenu(frontPicView);
        registerForContextMenu(oppositePicView);
        titleText.setText("身份证上传认证");
        titleCheckButton.setText("提交");
        uploadPresenter = new DraftPresenter(this);
        imageChooser = new ImagePicker(this);

        // Name and ID number come straight from the launching intent; either may be null, leaving
        // the field empty.
        nameEdit.setText(getIntent().getStringExtra("Name"));
        idNoEdit.setText(getIntent().getStringExtra("IdNo"));

        //展示个人信息中的照片
        loadExistingPhotos();

        // Runs after loadExistingPhotos has filled the slots and views from the stored account
        // info.
        uploadPresenter.loadDraft();

    }

    @Override
    protected void bindListeners() {
        makePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags 2, 4 and 6 become the menu item ids: 2/3 for the portrait, 4/5 for the
                // front, 6/7 for the back.
                UploadIdPicActivity.this.makePicView.setTag("2");
                UploadIdPicActivity.this.makePicView.showContextMenu();
            }
        });
        frontPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadIdPicActivity.this.frontPicView.setTag("4");
                UploadIdPicActivity.this.frontPicView.showContextMenu();
            }
        });
        oppositePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadIdPicActivity.this.oppositePicView.setTag("6");
                UploadIdPicActivity.this.oppositePicView.showContextMenu();
            }
        });
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps, then refuses to submit until all three slots are present.
                if (!BaseActivity.isDoubleClick()) {
                    //检查照片是不是选全了
                    if (photoMap.size() < 3) {
                        showToast("请提交所有需要的照片！");
                        return;
                    }
                    // A size of exactly 3 with no pending slot means every value is already on the
                    // server, so the draft is saved at once.
                    if (!needsUpload()) { //不用上传任何照片了，直接提交
                        showLoading("正在上传个人照片...", false);
                        uploadPresenter.saveDraft(photoMap.get("photo").getValue(), photoMap.get("idPhotoPro").getValue(), photoMap.get("idPhotoCon").getValue());
                        return;
                    }

                    //下面是提交身份证的
                    if (!validatePhotos()) {
                        return;
                    }

                    // Uploads below start only after validatePhotos passes, because each get(...)
                    // assumes the slot exists.
                    startProgress(10);

                    // Each pending slot is uploaded independently, and the results may return in
                    // any order through onPhotoUploaded.
                    if (photoMap.get("photo").hasPendingValue()) {
                        showLoading("正在上传个人照片...", false);
                        // With OSS enabled, the file goes directly to OSS; otherwise the presenter
                        // handles it and replies through onShareLink.
                        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {

                            uploadToOss(photoMap.get("photo").getPendingValue(), "photo");
                        } else {
                            uploadPresenter.requestDraftPair(photoMap.get("photo").getPendingValue(), "photo");
                        }
                    }

                    if (photoMap.get("idPhotoPro").hasPendingValue()) {
                        showLoading("正在上传个人照片...", false);
                        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
                            uploadToOss(photoMap.get("idPhotoPro").getPendingValue(), "idPhotoPro");
                        } else {
                            uploadPresenter.requestDraftPair(photoMap.get("idPhotoPro").getPendingValue(), "idPhotoPro");
                        }
                    }

                    if (photoMap.get("idPhotoCon").hasPendingValue()) {
                        showLoading("正在上传个人照片...", false);
                        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
                            uploadToOss(photoMap.get("idPhotoCon").getPendingValue(), "idPhotoCon");
                        } else {
                            uploadPresenter.requestDraftPair(photoMap.get("idPhotoCon").getPendingValue(), "idPhotoCon");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_id_pic);
        MobclickAgent.onEvent(this, "auth_da_lu_idcard_step2");
        // Restores the camera output path, because the activity may be recreated while the camera
        // app is in front, and onActivityResult reads this path for photos.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation; without it, a camera result would
        // have no path to read.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids are the tag plus 0 or 1, so tag 4 gives 4 (camera) and 5 (gallery); a view with
        // no tag falls back to index 1.
        int index = v.getTag() == null ? 1 : Integer.parseInt(v.getTag().toString());
        menu.add(0, index + noneRequest, 0, "拍照");
        menu.add(0, index + noneRequest + 1, 0, "从相册选择");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int requestCode = item.getItemId();
        // The id splits into slot and source: 5 / 2 = 2 (front side) and 5 % 2 = 1 (gallery); the
        // same id is reused as the request code.
        int resource = requestCode / 2;
        int op = requestCode % 2;
        switch (op) {
            case 0: {
                // The target file is created before launching the camera, and its path is
                // remembered because the camera result is read from it later.
                File imageFile = MediaFiles.createImageFile();
                cameraImagePath = imageFile.getPath();
                imageChooser.openCamera(this, requestCode, imageFile);
                break;
            }
            case 1: {
                imageChooser.openGallery(this, requestCode);
                break;
            }
        }

        // The item was handled above; the superclass result is still returned.
        return super.onContextItemSelected(item);
    }

    /**
     * Records an uploaded value (an OSS key or the presenter's returned path) into the named slot,
     * then saves the draft once needsUpload reports no slot pending, so only the last of several
     * uploads triggers saveDraft.
     */
    public void onPhotoUploaded(String value, String slot) {
        try {
            photoMap.get(slot).setValue(value);
            if (!needsUpload()) {
                uploadPresenter.saveDraft(photoMap.get("photo").getValue(), photoMap.get("idPhotoPro").getValue(), photoMap.get("idPhotoCon").getValue());
            }
        } catch (Exception e) {
            // A failure here, such as a slot name with no entry, ends the loading state so the
            // screen is not left blocked.
            hideLoading();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the slot and its picture unchanged.
        if (resultCode == RESULT_OK) {
            int op = requestCode % 2;
            int resource = requestCode / 2;
            String path = "";
            pictureChanged = true;
            if (op == 0) {//takePhoto
                path = cameraImagePath;
            } else if (op == 1) {//launchGallery
                // Gallery results supply a content Uri, which is resolved to a file path here;
                // camera results use the remembered cameraImagePath instead.
                path = ImagePicker.getPathFromUri(getApplicationContext(), data.getData());
            }
            Log.d("debugtag", "imgPath=" + path);
            if (resource == 1) {
                // The chosen image is compressed with the arguments 640 and 400 * 1024 (409600),
                // and the result becomes the slot's pending value with no server value yet; any
                // slot id other than 1 or 2 falls through to the back side.
                ValueSlot slot = new ValueSlot(ImageUtil.compressImage(path, 640, 400 * 1024), null);
                photoMap.put("photo", slot);
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(slot.getPendingValue()), makePicView);
            } else if (resource == 2) {
                ValueSlot slot = new ValueSlot(ImageUtil.compressImage(path, 640, 400 * 1024), null);
                photoMap.put("idPhotoPro", slot);
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(slot.getPendingValue()), frontPicView);
            } else {
                ValueSlot slot = new ValueSlot(ImageUtil.compressImage(path, 640, 400 * 1024), null);
                photoMap.put("idPhotoCon", slot);
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(slot.getPendingValue()), oppositePicView);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void uploadToOss(String path, final String photoKey) {
        // The OSS callbacks are handled through the two helper methods below, which cast the
        // request and result to their put-object types.
        uploadPresenter.uploadDraft(b_2.b(path), path, new OSSCompletedCallback() {
            @Override
            public void onFailure(OSSRequest ossRequest, ClientException clientException, ServiceException serviceException) {
                onUploadFailure((PutObjectRequest) ossRequest, clientException, serviceException);
            }

            @Override
            public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                onUploadSuccess((PutObjectRequest) ossRequest, (PutObjectResult) ossResult);
            }

            public void onUploadFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                // The UI is updated through runOnUiThread so that view and toast calls run on the
                // main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoading();
                        showToast("照片上传失败，请重试");
                    }
                });
            }

            public void onUploadSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The object key of the put request is what gets stored as the slot's value.
                final String ossKey = putObjectRequest.getObjectKey();
                Log.i("debugtag", "OSSKEY=" + ossKey);
                runOnUiThread(new Runnable() {
                    public void run() {
                        onPhotoUploaded(ossKey, photoKey);
                    }
                });

            }
        });
    }

    /**
     * Fills slots from the signed-in account's stored photos as already uploaded values, with
     * nothing pending, and shows them.
     */
    private void loadExistingPhotos() {
        AccountInfo info = SignApplication.getInstance().getUserInfo();
        if (!i.a((CharSequence) info.getPhoto())) {
            // ValueSlot takes the pending local path first and the server value second, as the
            // calls in onActivityResult and needsUpload show.
            photoMap.put("photo", new ValueSlot(null, info.getPhoto()));
            SignApplication.getInstance().displayImage(info.getPhoto(), makePicView);
        }

        if (!i.a((CharSequence) info.getIdPhotoPro())) {
            photoMap.put("idPhotoPro", new ValueSlot(null, info.getIdPhotoPro()));
            SignApplication.getInstance().displayImage(info.getIdPhotoPro(), frontPicView);
        }

        if (!i.a((CharSequence) info.getIdPhotoCon())) {
            photoMap.put("idPhotoCon", new ValueSlot(null, info.getIdPhotoCon()));
            SignApplication.getInstance().displayImage(info.getIdPhotoCon(), oppositePicView);
        }
    }

    /**
     * A slot with neither a server value nor a pending file is removed and its view reset, so the
     * size check on submit blocks the user until that photo is chosen again.
     */
    private boolean validatePhotos() {
        if (i.a((CharSequence) photoMap.get("photo").getValue()) && i.a((CharSequence) photoMap.get("photo").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲,头部照图片找不到,麻烦请重新上传");
            photoMap.remove("photo");
            // Resets the picture to a drawable resource, referenced by its numeric id through the
            // drawable URI scheme.
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837693", makePicView);
            return false;
        }
        if (i.a((CharSequence) photoMap.get("idPhotoPro").getValue()) && i.a((CharSequence) photoMap.get("idPhotoPro").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲,身份证正面照图片找不到,麻烦请重新上传");
            photoMap.remove("idPhotoPro");
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837693", frontPicView);
            return false;
        }
        if (i.a((CharSequence) photoMap.get("idPhotoCon").getValue()) && i.a((CharSequence) photoMap.get("idPhotoCon").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲,身份证反面照图片找不到,麻烦请重新上传");
            photoMap.remove("idPhotoCon");
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837693", oppositePicView);
            return false;
        }

        // Reaching here means all three slots passed, so the map still holds exactly three
        // entries.
        return photoMap.size() >= 3;
    }

    @Override
    public void onShareDocument(ApiResult document) {

    }

    /**
     * 上传草稿数据后调用，个人实名
     * 提交服务端并返回，可以退出当前页面
     * @param info
     */

    @Override
    public void onShareSigner(AccountInfo info) {
        // Called after the draft is saved; opens MineActivity and closes this screen.
        hideLoading();
        showToast("提交成功,请耐心等待审核结果.");
        Intent intent = new Intent(this, MineActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onShareCancel(ApiResult apiResult) {
        hideLoading();
    }

    @Override
    public void onShareLink(String filePath, String photoKey) {
        // Non-OSS upload result: filePath becomes the slot's value, and photoKey names the slot it
        // belongs to.
        hideLoading();
        onPhotoUploaded(filePath, photoKey);
    }

    /**
     * True while any slot is missing or any slot still holds a file waiting for upload.
     */
    private boolean needsUpload() {
        return photoMap.size() != 3 || photoMap.get("photo").hasPendingValue() || photoMap.get("idPhotoPro").hasPendingValue() || photoMap.get("idPhotoCon").hasPendingValue();
    }
}

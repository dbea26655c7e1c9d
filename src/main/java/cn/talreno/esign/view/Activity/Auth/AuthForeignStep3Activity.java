/*
 * Collects two identity photos, a front one keyed "idPhotoPro" and a back one keyed "idPhotoCon".
 * Each is held in photoMap as a ValueSlot carrying either a local file still to upload (pending)
 * or an already stored object key (value). Tapping a photo opens a context menu for camera or
 * gallery, and onActivityResult compresses the chosen image and stores it as pending for the view
 * in selectedPhotoView. The title button uploads each pending photo through AvatarPresenter, and
 * each upload success records the returned key. Once both slots hold keys, saveAvatar sends them;
 * the presenter's onPickSigner callback then shows the hint dialog.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.UriScheme;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.AvatarPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.util.pending.ValueSlot;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.SignerPickView;
import cn.talreno.esign.view.dialog.AuthHintDialog;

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

public class AuthForeignStep3Activity extends BaseActivity implements SignerPickView {
    private ImageView frontPhotoView;
    private ImageView backPhotoView;
    AvatarPresenter photoUploader;
    ImagePicker photoChooser;
    private ImageView selectedPhotoView;
    private String currentPhotoPath;
    /**
     * Holds at most the keys "idPhotoPro" and "idPhotoCon". A missing key means that photo was
     * never chosen or was dropped by checkPhotos.
     */
    private Map<String, ValueSlot> photoMap = new HashMap<String, ValueSlot>();

    /**
     * Uploads one local file and, on success, writes the returned object key into the slot named
     * by key. Both callbacks post their work to the UI thread, so photoMap and the views are only
     * touched there.
     */
    private void uploadPhoto(String path, final String key) {
        photoUploader.uploadAvatar(path, new OSSCompletedCallback() {
            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                onPutFailed((PutObjectRequest) request, clientExcepion, serviceException);
            }

            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                onPutSucceeded((PutObjectRequest) request, (PutObjectResult) result);
            }

            public void onPutFailed(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Only shows a retry message. The slot keeps its pending file, so tapping the
                // button again retries that upload.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("照片上传失败，请重试！");
                    }
                });
            }

            public void onPutSucceeded(final PutObjectRequest request, PutObjectResult result) {
                // The object key is read from the request, not from the result.
                final String ossKey = request.getObjectKey();
                Log.i("devuser", "OSSKEY=" + ossKey);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the slot was removed meanwhile, get returns null; the resulting
                        // exception is only printed and no save starts.
                        try {
                            photoMap.get(key).setValue(ossKey);
                            // When both photos upload together, whichever finishes last triggers
                            // the save. The first to finish finds the other slot still pending and
                            // does nothing more.
                            if (!photosIncomplete()) {
                                photoUploader.saveAvatar(photoMap.get("idPhotoPro").getValue(), photoMap.get("idPhotoCon").getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void loadPhotos() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        // Existing photos are restored only when the stored account has quota 4. They enter as
        // stored keys, so they need no upload.
        if (accountInfo.getQuota() == 4) {
            if (!i.a((CharSequence) accountInfo.getIdPhotoPro())) {
                photoMap.put("idPhotoPro", new ValueSlot(null, accountInfo.getIdPhotoPro()));
                SignApplication.getInstance().displayImage("oss://" + accountInfo.getIdPhotoPro(), frontPhotoView);
            }
            if (!i.a((CharSequence) accountInfo.getIdPhotoCon())) {
                photoMap.put("idPhotoCon", new ValueSlot(null, accountInfo.getIdPhotoCon()));
                SignApplication.getInstance().displayImage("oss://" + accountInfo.getIdPhotoCon(), backPhotoView);
            }
        }
    }

    /**
     * Reached only with both keys present. A slot for which the i.a test holds on both its value
     * and its pending value is removed, the matching message is shown, its view is reset and the
     * result is false. Otherwise the result is true while both keys remain.
     */
    private boolean checkPhotos() {
        boolean isOK = false;
        if (i.a((CharSequence) photoMap.get("idPhotoPro").getValue()) && i.a((CharSequence) photoMap.get("idPhotoPro").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲,护照图片找不到,麻烦请重新上传");
            photoMap.remove("idPhotoPro");
            // Resets the view to the drawable with the fixed resource id shown, loaded through the
            // image loader's drawable scheme.
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837598", frontPhotoView);
        } else if (i.a((CharSequence) photoMap.get("idPhotoCon").getValue()) && i.a((CharSequence) photoMap.get("idPhotoCon").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲,入境证明图片找不到,麻烦请重新上传");
            photoMap.remove("idPhotoCon");
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837598", backPhotoView);
        } else {
            isOK = photoMap.size() >= 2 ? true : false;

        }
        return isOK;
    }

    /**
     * True when either key is missing or either slot still has a pending file. False means both
     * photos are stored and saveAvatar can be called directly.
     */
    private boolean photosIncomplete() {
        return photoMap.size() != 2 ||
                photoMap.get("idPhotoPro").hasPendingValue() ||
                photoMap.get("idPhotoCon").hasPendingValue();
    }

    @Override
    protected void initViews() {
        titleText.setText("证件上传");
        titleCheckButton.setText("下一步");
        frontPhotoView = (ImageView) findViewById(R.id.ivMakePic1);
        backPhotoView = (ImageView) findViewById(R.id.ivMakePic2);
        loadPhotos();
    }

    @Override
    protected void bindListeners() {
        registerForContextMenu(frontPhotoView);
        registerForContextMenu(backPhotoView);
        frontPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frontPhotoView.showContextMenu();
            }
        });
        backPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPhotoView.showContextMenu();
            }
        });
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) return;
                // Three cases: a photo not yet chosen; both already stored, so save at once; or
                // some still pending, so validate and upload only the pending ones.
                if (photoMap.size() < 2) {
                    showMessage("请提交所有需要的照片！");
                } else if (!photosIncomplete()) {
                    photoUploader.saveAvatar(photoMap.get("idPhotoPro").getValue(), photoMap.get("idPhotoCon").getValue());
                } else {
                    // Both uploads may be in flight together, and each reports back separately
                    // through uploadPhoto's callbacks.
                    if (checkPhotos()) {
                        if (photoMap.get("idPhotoPro").hasPendingValue()) {
                            uploadPhoto(photoMap.get("idPhotoPro").getPendingValue(), "idPhotoPro");
                        }
                        if (photoMap.get("idPhotoCon").hasPendingValue()) {
                            uploadPhoto(photoMap.get("idPhotoCon").getPendingValue(), "idPhotoCon");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_foreign_step3);
        // Restores what onSaveInstanceState wrote, because the camera or gallery result may arrive
        // in a recreated instance whose fields start empty, and onActivityResult needs both
        // values.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            if (savedInstanceState.containsKey("selectedPhotoViewId")) {
                // The view is looked up again by its id, which works only after the setContentView
                // call above.
                selectedPhotoView = (ImageView) findViewById(savedInstanceState.getInt("selectedPhotoViewId"));
            }
        }
        photoUploader = new AvatarPresenter(this);
        photoChooser = new ImagePicker(this);
        MobclickAgent.onEvent(this, "auth_foreign_step3");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chosen view is saved by its id, since the view object itself cannot go into the
        // Bundle.
        outState.putString("currentPhotoPath", currentPhotoPath);
        if (selectedPhotoView != null) {
            outState.putInt("selectedPhotoViewId", selectedPhotoView.getId());
        }
    }

    @Override
    public void onPickSigner(AccountInfo accountInfo) {
        String bankNum = SignApplication.getInstance().getUserInfo().getBankNum();
        AuthHintDialog authHintDialog = new AuthHintDialog(this,bankNum);
        authHintDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 is the camera, whose file path was fixed in onContextItemSelected.
            // Code 1 is the gallery, whose path is resolved from the returned URI.
            String photoPath = "";
            if (requestCode == 0) {
                photoPath = currentPhotoPath;
            } else if (requestCode == 1) {
                photoPath = ImagePicker.getPathFromUri(getApplicationContext(), data.getData());
            }
            // From here on the path is the one returned by compressImage with the fixed arguments
            // shown, not the picked file.
            photoPath = ImageUtil.compressImage(photoPath, 640, 409600);
            // Any view other than the front one counts as the back photo. A new pick replaces that
            // side's slot, dropping any stored key it held.
            if (selectedPhotoView.getId() == frontPhotoView.getId()) {
                photoMap.put("idPhotoPro", new ValueSlot(photoPath, null));
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(photoPath), frontPhotoView);
            } else {
                photoMap.put("idPhotoCon", new ValueSlot(photoPath, null));
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(photoPath), backPhotoView);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Remembers which photo opened the menu. Item ids 0 and 1 match the request codes handled
        // in onActivityResult.
        selectedPhotoView = (ImageView) v;
        menu.add(0, 0, 0, "拍照");
        menu.add(0, 1, 0, "从相册选择");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // The path is stored before the camera starts because onActivityResult reads it
                // from currentPhotoPath, not from the result intent.
                File file = MediaFiles.createImageFile();
                currentPhotoPath = file.getPath();
                photoChooser.startCamera(this, 0, file);
                break;
            case 1:
                photoChooser.startGallery(this, 1);
                break;
        }
        return super.onContextItemSelected(item);
    }
}

/*
 * Handles the photo upload step for Taiwan applicants. Two ImageViews each take a photo from the
 * camera or gallery, and photoMap tracks them under the keys idPhotoPro and idPhotoCon. A slot
 * holds either an object key already on the server, prefilled from stored info, or the path of a
 * newly picked, compressed local image that has not been uploaded yet. The Next button saves both
 * keys through AvatarPresenter.saveAvatar when no slot has a pending value; otherwise it uploads
 * each pending image and saves from the upload callback that completes the pair. The camera path
 * and the target view survive activity recreation through the saved state.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.AvatarPresenter;
import cn.talreno.esign.enums.UriScheme;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.util.pending.ValueSlot;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.dialog.AuthHintDialog;
import cn.talreno.esign.view.mvp.SignerPickView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthTaiWanStep3Activity extends BaseActivity
        implements SignerPickView {
    AvatarPresenter uploadPresenter;
    ImagePicker photoPicker;
    private ImageView idPhotoProView;
    private ImageView idPhotoConView;
    /**
     * Path of the file the camera writes to. It is fixed before the camera opens because the
     * result for request 0 is read from this field, not from the returned intent, and it is kept
     * in the instance state.
     */
    private String cameraImagePath;

    /**
     * ImageView whose context menu was opened last; onActivityResult uses it to decide which of
     * the two slots the new image fills.
     */
    private ImageView contextMenuView;
    /**
     * 拍摄的二张图片的集合
     */
    private Map<String, ValueSlot> photoMap = new HashMap<String, ValueSlot>();

    /**
     * Uploads one local image and, on success, stores the returned object key in the slot named by
     * key; key is final so the callbacks can reach it.
     */
    private void uploadPhoto(String imageUrl, final String key) {

        uploadPresenter.uploadAvatar(imageUrl, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                onUploadSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientError, ServiceException serviceError) {
                onUploadFailed(request, clientError, serviceError);
            }

            public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
                final String objectKey = request.getObjectKey();
                Log.i("devtag", "OSSKEY=" + objectKey);
                // Results are posted to the UI thread, so photoMap is only changed and saveAvatar
                // only called on the main thread, the same thread the Next button runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            photoMap.get(key).setValue(objectKey);
                            // With two uploads running, the first to finish still sees the other
                            // slot pending and does nothing; only the callback that completes the
                            // pair calls saveAvatar with both keys.
                            if (!isPhotoIncomplete()) {
                                uploadPresenter.saveAvatar(photoMap.get("idPhotoPro").getValue(), photoMap.get("idPhotoCon").getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onUploadFailed(PutObjectRequest request, ClientException clientError, ServiceException serviceError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("图片上传失败,请重试");
                    }
                });
            }
        });
    }

    private void showExistingPhotos() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        // Prefill happens only for stored quota 1 or 2. Each stored key gets its own slot
        // independently, so a user with only one stored photo starts with a single slot.
        if (accountInfo.getQuota() == 1 || accountInfo.getQuota() == 2) {
            if (!cn.trinea.android.common.a.i.a((CharSequence) accountInfo.getIdPhotoPro())) {
                photoMap.put("idPhotoPro", new ValueSlot(null, accountInfo.getIdPhotoPro()));
                SignApplication.getInstance().displayImage("oss://" + accountInfo.getIdPhotoPro(), idPhotoProView);
            }
            if (!cn.trinea.android.common.a.i.a((CharSequence) accountInfo.getIdPhotoCon())) {
                photoMap.put("idPhotoCon", new ValueSlot(null, accountInfo.getIdPhotoCon()));
                SignApplication.getInstance().displayImage("oss://" + accountInfo.getIdPhotoCon(), idPhotoConView);
            }
        }
    }

    /**
     * Returns false for the first slot whose value and pending value both fail the check: the user
     * is told, the slot is removed and its view is reset to a fixed drawable image. Only one slot
     * is reset per call. Otherwise the result is simply whether two slots exist.
     */
    private boolean validatePhotos() {
        boolean valid = true;
        if (cn.trinea.android.common.a.i.a((CharSequence) photoMap.get("idPhotoPro").getValue()) && cn.trinea.android.common.a.i.a((CharSequence) photoMap.get("idPhotoPro").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲,台胞证图片找不到,麻烦请重新上传");
            photoMap.remove("idPhotoPro");
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837598", idPhotoProView);
            valid = false;
        } else if (cn.trinea.android.common.a.i.a((CharSequence) photoMap.get("idPhotoCon").getValue()) && cn.trinea.android.common.a.i.a((CharSequence) photoMap.get("idPhotoCon").getPendingValue())) {
            DialogUtil.showMessageDialog(this, "亲, 入境证明图片找不到,麻烦请重新上传");
            photoMap.remove("idPhotoCon");
            ImageLoader.getInstance().displayImage(UriScheme.drawable.getScheme() + "2130837598", idPhotoConView);
            valid = false;
        } else {
            valid = photoMap.size() >= 2;
        }
        return valid;
    }

    private boolean isPhotoIncomplete() {
        // True unless exactly two slots exist and neither has a pending value. For example, a
        // prefilled Pro key plus a newly picked Con image makes it true, and only Con is then
        // uploaded.
        return photoMap.size() != 2 || photoMap.get("idPhotoPro").hasPendingValue() || photoMap.get("idPhotoCon").hasPendingValue();
    }

    @Override
    public void onPickSigner(AccountInfo accountInfo) {
        AuthHintDialog confirmDialog = new AuthHintDialog(this,SignApplication.getInstance().getUserInfo().getBankNum());
        confirmDialog.show();
    }

    @Override
    protected void initViews() {
        titleText.setText("证件上传");//设置标题
        titleCheckButton.setText("下一步");
        this.idPhotoProView = (ImageView) findViewById(R.id.ivMakePic1);
        this.idPhotoConView = (ImageView) findViewById(R.id.ivMakePic2);
        showExistingPhotos();
    }

    @Override
    protected void bindListeners() {
        registerForContextMenu(idPhotoProView);//对ImageView进行注册
        registerForContextMenu(idPhotoConView);
        this.idPhotoProView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idPhotoProView.showContextMenu();
            }
        });
        this.idPhotoConView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idPhotoConView.showContextMenu();
            }
        });
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    // Fewer than two slots means at least one photo was never supplied.
                    if (photoMap.size() < 2) {
                        showToast("请提交所有需要拍照的图片！");
                    } else if (!isPhotoIncomplete()) {
                        uploadPresenter.saveAvatar(photoMap.get("idPhotoPro").getValue(), photoMap.get("idPhotoCon").getValue());
                    } else if (validatePhotos()) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // A cancelled camera or gallery leaves photoMap and the views unchanged.
        if (resultCode == RESULT_OK) {
            String imagePath = "";
            // Request codes 0 and 1 are the camera and gallery codes used in
            // onContextItemSelected.
            if (requestCode == 0) {
                imagePath = cameraImagePath;
            } else if (requestCode == 1) {
                imagePath = ImagePicker.getPathFromUri(getApplicationContext(), resultIntent.getData());
            }
            //压缩图片
            String compressedPath = ImageUtil.compressImage(imagePath, 640, 400 * 1024);
            // A new image replaces the whole slot, dropping any server key it had, so the next
            // Next tap uploads it.
            if (contextMenuView.getId() == idPhotoProView.getId()) {
                photoMap.put("idPhotoPro", new ValueSlot(compressedPath, null));
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(compressedPath), idPhotoProView);
            } else {
                photoMap.put("idPhotoCon", new ValueSlot(compressedPath, null));
                ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(compressedPath), idPhotoConView);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) { //ContextMenu
        switch (item.getItemId()) {

            case 0:
                // The file is created and its path kept before the camera starts, since the camera
                // result is found through this path.
                File imageFile = MediaFiles.createImageFile();
                cameraImagePath = imageFile.getPath();
                photoPicker.openCamera(this, 0, imageFile);
                break;
            case 1:
                photoPicker.openGallery(this, 1);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_tai_wan_step3);
        // Restores the camera path and target view when the activity was recreated while the
        // camera or gallery was open, so onActivityResult can still fill the right slot.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            if (savedInstanceState.containsKey("contextMenuViewId")) {
                contextMenuView = (ImageView) findViewById(savedInstanceState.getInt("contextMenuViewId"));
            }
        }
        uploadPresenter = new AvatarPresenter(this);
        this.photoPicker = new ImagePicker(this);

        MobclickAgent.onEvent(this, "auth_tai_wan_step3");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
        if (contextMenuView != null) {
            outState.putInt("contextMenuViewId", contextMenuView.getId());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) { //ContextMenu
        // Recorded before the menu shows; item ids 0 and 1 are the values onContextItemSelected
        // switches on.
        contextMenuView = (ImageView) v;
        contextMenu.add(0, 0, 0, "拍照");
        contextMenu.add(0, 1, 0, "从相册选择");
    }
}

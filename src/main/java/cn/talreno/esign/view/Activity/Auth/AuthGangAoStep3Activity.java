/*
 * Handles the pass-photo step of real-name authentication for person areas 1 and 2. The user opens
 * a context menu on the image to take a photo or pick one from the gallery, and the result is
 * compressed and previewed. On the next button, a new local file is uploaded through
 * UploadPresenter3 and its object key is then submitted; a key already stored on the account is
 * submitted directly. localPath holds the newest pick and takes priority over ossPath, which
 * loadSavedPhoto fills. cameraPhotoPath is kept in the instance state so the camera result can
 * still be found after the activity is recreated.
 */
package cn.talreno.esign.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.presenter2.UploadPresenter3;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.mvp.SignerSelectView;
import cn.talreno.esign.view.dialog.AuthHintDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AuthGangAoStep3Activity extends BaseActivity implements
        SignerSelectView {

    //region 视图元素
    private ImageView picImage;
    //endregion 视图元素

    //region 共用变量
    UploadPresenter3 presenter;
    /**
     * Path of the compressed local photo picked in this session; empty means nothing new was
     * picked.
     */
    String localPath = "";
    /**
     * Object key of an earlier upload, read from the account; it is submitted as is when no local
     * photo replaces it.
     */
    private String ossPath = "";

    ImagePicker photoPicker;
    /**
     * File path handed to the camera before it opens; for request code 0, onActivityResult reads
     * this path instead of the returned intent.
     */
    private String cameraPhotoPath;
    //endregion 共用变量

    @Override
    protected void initViews() {
        titleText.setText("证件上传");
        titleCheckButton.setText("下一步");
        picImage = (ImageView) findViewById(R.id.ivMakePic);
        // Registering the image lets both a long press and the click handler's showContextMenu
        // open the choices built in onCreateContextMenu.
        registerForContextMenu(this.picImage);
        loadSavedPhoto();
    }

    /**
     * Shows AuthHintDialog with the signed-in user's bank number; the account passed in is not
     * used.
     */
    @Override
    public void onSignerPicked(AccountInfo accountInfo) {
        //Prompt User
        AuthHintDialog dialog = new AuthHintDialog(this,
                SignApplication.getInstance().getUserInfo().getBankNum());
        dialog.show();
    }

    private void loadSavedPhoto() {
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        if(accountInfo.getQuota()==1||accountInfo.getQuota()==2)
            if(!i.a((CharSequence)accountInfo.getIdPhotoPro())) {
                this.ossPath = accountInfo.getIdPhotoPro();
                SignApplication.getInstance().displayImage("oss://"+accountInfo.getIdPhotoPro(), picImage);
            }
    }
    @Override
    protected void bindListeners() {
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picImage.showContextMenu();
            }
        });
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    // If both paths fail the i.a check, the user is asked for the pass; if only
                    // localPath fails it, the saved ossPath is submitted without uploading.
                    if(i.a((CharSequence) ossPath) && i.a((CharSequence) localPath)){
                        showToast("请上传通行证");
                    }else {
                        if (i.a((CharSequence) localPath))
                            presenter.submitName(ossPath);
                        else {
                            // submitName runs only after the upload succeeds, so the server
                            // records the new file's key rather than the older ossPath.
                            presenter.uploadFile(localPath, new OSSCompletedCallback() {
                                @Override
                                public void onSuccess(OSSRequest request, OSSResult result) {
                                    // Casts the request back to PutObjectRequest to read the
                                    // object key the upload used, then posts submitName to the UI
                                    // thread.
                                    final PutObjectRequest req = (PutObjectRequest) request;
                                    //提交服务端登记
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            presenter.submitName(req.getObjectKey());
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // The failure toast is posted to the UI thread; localPath is
                                    // kept, so pressing next again repeats the upload.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            showToast("图片上传失败，请重试");
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    //region 照片处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Cleared first so a path from an earlier pick is not reused.
            localPath="";
            // Codes 0 and 1 are the request codes onContextItemSelected uses for camera and
            // gallery.
            if (requestCode == 0) {
                localPath = cameraPhotoPath;
            } else if (requestCode == 1) {
                localPath = ImagePicker.getPathFromUri(getApplicationContext(), data.getData());
            }

            // The compressed copy's path replaces localPath, so both the preview and a later
            // upload use it; the last argument is 200 * 2048 = 409600.
            localPath = ImageUtil.compress(localPath, 640 , 200 * 2048);
            ImageLoader.getInstance().displayImage(DialogUtil.toImageUri(localPath),picImage);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // item android中称为Item的元素，就是菜单组中的,每一个小菜单，被点击时需要处理的是事件，根据自身addItem时指定的ID，及传入的ID判断，得到更准确的选中项。
        switch (item.getItemId()) {
            // The target file is created and its path recorded before the camera opens, so the
            // result can be located afterwards.
            case 0:
                File fileCamera = MediaFiles.createImageFile();
                cameraPhotoPath = fileCamera.getPath();
                photoPicker.openCamera(this,
                        0, fileCamera);
                break;
            case 1:
                photoPicker.openGallery(this, 1);
                break;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_gang_ao_step3);
        presenter=new UploadPresenter3(this);
        photoPicker = new ImagePicker(this);
        // Restores the camera path saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("camera_photo_path");
        }

        // The area defaults to 1; areas 1 and 2 record the same analytics event.
        personArea = getIntent().getIntExtra("person_area", 1);
        if(1==personArea){
            MobclickAgent.onEvent(this,"auth_gang_ao_step3");
        }
        if(2==personArea){
            MobclickAgent.onEvent(this,"auth_gang_ao_step3");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_photo_path", cameraPhotoPath);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v, ContextMenu.ContextMenuInfo menuInfo) {
        // 在view中长按激发事件时触发此方法
        // item android中称为Item的元素，就是菜单组中的,每一个小菜单，被点击时需要处理的是事件，根据自身addItem时指定的ID。
        //menu.add参数：group id item id 序号
        menu.add(0, 0, 0, "拍照");
        // Item IDs 0 and 1 must match the cases in onContextItemSelected.
        menu.add(0, 1, 0, "从相册选择");
    }

    //endregion 照片处理

    private int personArea;
}

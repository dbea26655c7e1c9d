package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.UserInfo;
import cn.talreno.esign.presenter.AuthTaiWanStep3Presenter;
import cn.talreno.esign.util.ContextHelper;
import cn.talreno.esign.util.ImageCompressor;
import cn.talreno.esign.util.ImageFileUtil;
import cn.talreno.esign.util.TempFileUtil;
import cn.talreno.esign.util.photo.PhotoInfo;
import cn.talreno.esign.view.dialog.IdDialog;
import cn.talreno.esign.view.contract.AuthTaiWanStep3View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthTaiWanStep3Activity extends BaseActivity implements AuthTaiWanStep3View {

    AuthTaiWanStep3Presenter uploadPresenter;
    ImageView frontPhotoView, backPhotoView;
    ContextHelper photoPicker;
    /**
     * Raw map keyed by photo field name. Only the keys idPhotoPro and idPhotoCon are ever put, so
     * it holds at most two entries, and a new photo for a side replaces the old one.
     */
    Map photoMap = new HashMap();
    /**
     * The image view whose context menu opened last. onActivityResult uses it to decide which side
     * the new photo belongs to.
     */
    private ImageView contextTargetView;
    /**
     * Path of the file given to the camera. Request 0 reads the path from here rather than from
     * the result intent.
     */
    private String pendingPhotoPath;

    final void uploadPhoto(String imagePath, final String photoType) {
        // The upload result goes to a callback built with this activity and photoType.
        uploadPresenter.uploadPhoto(imagePath, new AuthTaiWanStep3UploadCallback(this, photoType));
    }

    private void loadPhotos() {
        UserInfo userInfo = SignApplication.getInstance().getUserInfo();
        // Earlier uploads load only for area 1 or 2. Each side is added only when the helper check
        // on its stored path is false, as a PhotoInfo with no local path and the stored path as
        // its second argument.
        if (userInfo.getPersonArea() == 1 || userInfo.getPersonArea() == 2) {
            if (!cn.trinea.android.common.a.i.a((CharSequence) userInfo.getIdPhotoPro())) {
                photoMap.put("idPhotoPro", new PhotoInfo(null, userInfo.getIdPhotoPro()));
                SignApplication.getInstance().displayImage("oss://" + userInfo.getIdPhotoPro(), frontPhotoView);
            }
            if (!cn.trinea.android.common.a.i.a((CharSequence) userInfo.getIdPhotoCon())) {
                photoMap.put("idPhotoCon", new PhotoInfo(null, userInfo.getIdPhotoCon()));
                SignApplication.getInstance().displayImage("oss://" + userInfo.getIdPhotoCon(), backPhotoView);
            }
        }
    }

    final boolean allPhotosValid() {
        // Returns true when the map does not hold exactly two entries or when either entry reports
        // needsUpload. It returns false only when both sides are present and neither needs upload.
        // When the size is 2, both casts find an entry, because only these two keys are ever put.
        return photoMap.size() != 2 || ((PhotoInfo) photoMap.get("idPhotoPro")).needsUpload() || ((PhotoInfo) photoMap.get("idPhotoCon")).needsUpload();
    }

    @Override
    protected void initView() {
        titleTextView.setText("证件上传");
        titleRightButton.setText("下一步");

        frontPhotoView = (ImageView) findViewById(R.id.ivMakePic1);
        backPhotoView = (ImageView) findViewById(R.id.ivMakePic2);

        loadPhotos();
    }

    @Override
    public void onNextSuccess(UserInfo userInfo) {
        IdDialog dialog = new IdDialog(this, SignApplication.getInstance().getUserInfo().getBankCardNo());
        dialog.show();
    }

    @Override
    protected void initListener() {
        registerForContextMenu(frontPhotoView);
        registerForContextMenu(backPhotoView);

        frontPhotoView.setOnClickListener(new AuthTaiWanStep3FrontPhotoListener(this));
        backPhotoView.setOnClickListener(new AuthTaiWanStep3BackPhotoListener(this));
        titleRightButton.setOnClickListener(new AuthTaiWanStep3NextListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK leave the map and the views unchanged.
        if (resultCode == RESULT_OK) {
            String photoAbsolutePath = "";

            // Request code 0 is the camera and 1 is the gallery. They match the menu item ids that
            // onContextItemSelected passes as request codes.
            if (requestCode == 0) {
                photoAbsolutePath = pendingPhotoPath;
            } else if (requestCode == 1) {
                // A gallery result carries a Uri, which ContextHelper.getPath turns into a file
                // path.
                Uri originalUri = intent.getData();
                photoAbsolutePath = ContextHelper.getPath(this.getApplicationContext(), originalUri);
            }

            // Compressed with the arguments 640 and 409600. The returned path, not the original
            // one, is what gets stored and shown.
            String sampleBitmapPath = ImageCompressor.compress(photoAbsolutePath, 640, 409600);

            // contextTargetView must be non-null here. It is set either by onCreateContextMenu or
            // by the restore in onCreate.
            if (contextTargetView.getId() == frontPhotoView.getId()) {
                // The new local PhotoInfo replaces any entry for that side, including one loaded
                // from the server.
                photoMap.put("idPhotoPro", new PhotoInfo(sampleBitmapPath, null));
                ImageLoader.getInstance().displayImage(ImageFileUtil.toUri(sampleBitmapPath), frontPhotoView);
            } else {
                photoMap.put("idPhotoCon", new PhotoInfo(sampleBitmapPath, null));
                ImageLoader.getInstance().displayImage(ImageFileUtil.toUri(sampleBitmapPath), backPhotoView);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: {
                // 跳转摄相头拍摄，并将拍摄的数据存储到指定地址
                File photoFile = TempFileUtil.createImageFile();
                // The path is stored before the camera starts, so that onActivityResult and
                // onSaveInstanceState can read it.
                pendingPhotoPath = photoFile.getPath();
                photoPicker.takePhoto(this, 0, photoFile);
            }
            break;
            case 1:
                // 选择相册照片
                photoPicker.pickPhoto(this, 1);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_tai_wan_step3);
        if (savedInstanceState != null) {
            pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
            if (savedInstanceState.containsKey("contextTargetId")) {
                // Looks up the target view by its saved id, so a camera result after recreation
                // still goes to the right side.
                contextTargetView = (ImageView) findViewById(savedInstanceState.getInt("contextTargetId"));
            }
        }
        uploadPresenter = new AuthTaiWanStep3Presenter(this);
        photoPicker = new ContextHelper(this);
        MobclickAgent.onEvent(this,"auth_tai_wan_step3");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingPhotoPath", pendingPhotoPath);
        if (contextTargetView != null) {
            outState.putInt("contextTargetId", contextTargetView.getId());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Records the pressed image before the menu is shown. Item ids 0 and 1 are reused as
        // request codes in onContextItemSelected.
        contextTargetView = (ImageView) v;
        menu.add(0, 0, 0, "拍照");
        menu.add(0, 1, 0, "从相册选择");
    }
}

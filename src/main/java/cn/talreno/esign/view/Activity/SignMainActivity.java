/*
 * Main signing menu: two icon columns animate in once the window gains focus and animate out on
 * back or a toggle tap, and each tile starts a different signing flow. Camera, album and file
 * choices come back through onActivityResult under request codes 0, 1 and 114, and each is routed
 * to a prepare screen. The rent and work tiles open a template preview from the store or cache, or
 * ask TemplatePresenter for templates and resume in onReportChosen, with contractType remembering
 * which tile was tapped. Content shared from other apps is handled only after onReportSigner
 * fires, and onReportData sends a set of error codes back to login.
 */
package cn.talreno.esign.view.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.PageInfo;
import cn.talreno.esign.settings.CertCache;
import cn.talreno.esign.settings.CertStore;
import cn.talreno.esign.presenter2.TemplatePresenter;
import cn.talreno.esign.util.AnimationUtil;
import cn.talreno.esign.util.FilePicker;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;
import cn.talreno.esign.util.signpad.FileTypeChecker;
import cn.talreno.esign.view.Activity.Ent.EntRootActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareAlbumActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCameraActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDocConvActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPreparePdfActivity;
import cn.talreno.esign.view.Activity.Template.ContractPreviewActivity;
import cn.talreno.esign.view.Activity.Template.TempFileActivity;
import cn.talreno.esign.view.dialog.OptionPopup;
import cn.talreno.esign.view.mvp.ReportView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class SignMainActivity extends BaseActivity implements View.OnTouchListener,ReportView {
    /**
     * Built in onCreate from the application context; it launches the camera under request 0 and
     * the multi-photo picker under request 1.
     */
    ImagePicker imagePicker;
    /**
     * Path of the file the camera writes into, set before the camera starts and written in
     * onSaveInstanceState, so request 0 can still find the photo if this activity was recreated
     * while the camera was open.
     */
    String photoPath;
    /**
     * Created on the first camera tile tap and reused on later taps.
     */
    public OptionPopup actionPopup;
    /**
     * Holds "rent" or "work" for the last contract tile tapped, so onReportChosen knows which
     * preview to open once templates arrive.
     */
    private String contractType = "";

    private View fileView;
    private View cameraView;//拍照签署
    private View albumView;

    private View templateView;//模板签署
    private View rentHouseView;//出租房合同
    private View workContractView;//工作合同

    private View signLogo;
    private View background;

    private LinearLayout leftContent, rightContent;
    private ImageView toggleIcon;
    private RelativeLayout toggleButton;
    /**
     * Set by expandMenu after the first expansion; collapseMenu leaves it true, so later focus
     * gains skip the expand animation.
     */
    private boolean menuExpanded;

    private TemplatePresenter contractPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_main);
        // Reads back the key written in onSaveInstanceState.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        // Passes 0 for the enter animation and a custom exit animation for the outgoing screen.
        super.overridePendingTransition(0, R.anim.sign_main_activity_open_exit);
        contractPresenter = new TemplatePresenter(this);
        imagePicker = new ImagePicker(getApplicationContext());
        leftContent = (LinearLayout) findViewById(R.id.ll_contentLeft);
        rightContent = (LinearLayout) findViewById(R.id.ll_contentRight);
        toggleButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
        toggleIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseMenu();
            }
        });
        // One full turn in 200 ms as the screen opens.
        toggleButton.startAnimation(AnimationUtil.createRotateAnimation(0F, 360F, 200));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            Log.i(tag, "onWindowFocusChanged");
            // Expansion waits for window focus plus a 10 ms post, so screen metrics are taken and
            // icons animated after layout; menuExpanded keeps later focus gains from replaying it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AnimationUtil.initScreenMetrics(SignMainActivity.this);
                    expandMenu();
                }
            }, 10);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * 合同预览页
     */
    private void openContractPreview(ContractTemplate template,String title) {
        // Sends the whole template, its url under "doc_osskey" and the screen title;
        // enterAnimation plays after the launch.
        Intent intent = new Intent(SignMainActivity.this, ContractPreviewActivity.class);
        intent.putExtra("template", template);
        intent.putExtra("doc_osskey", template.url);
        intent.putExtra("title", title);
        startActivity(intent);
        enterAnimation();
    }

    /**
     * 进入文件签署
     */
    private void openFilePrepare(String pathFile) {
        // The path is lowercased for both checks, so "Report.PDF" becomes "report.pdf", ends with
        // ".pdf" and opens SignPreparePdfActivity if the checker accepts it.
        if (!FileTypeChecker.isAllowedFile(pathFile.toLowerCase())) {
            showMessage("仅支持文件类型:doc,docx,pdf,png,jpg,jpeg,bmp,htm,html,mht,方正ps。");
        } else {
            // Accepted files other than PDF go to the conversion screen; a PDF replaces this
            // intent below.
            Intent intent = new Intent(SignMainActivity.this, SignPrepareDocConvActivity.class);
            if (pathFile.toLowerCase().endsWith(".pdf")) {
                intent = new Intent(SignMainActivity.this, SignPreparePdfActivity.class);
            }
            intent.putExtra("file_path", pathFile);
            startActivity(intent);
            enterAnimation();
        }
    }

    /**
     * 进入相册签署
     */
    private void openAlbumPrepare(ArrayList<Item> selectedPhotos) {
        Intent intent = new Intent(SignMainActivity.this, SignPrepareAlbumActivity.class);
        // The Item list travels under the same "file_path" key the single-file screens use.
        intent.putExtra("file_path", selectedPhotos);
        startActivity(intent);
        enterAnimation();
    }

    /**
     * 进入拍照签署
     */
    private void openCameraPrepare(String path) {
        Intent intent = new Intent(SignMainActivity.this, SignPrepareCameraActivity.class);
        intent.putExtra("file_path", path);
        startActivity(intent);
        enterAnimation();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.i(tag, "onStart");
    }

    @Override
    protected void onDestroy() {
        AnimationUtil.clearActivity();
        Log.d(tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initViews() {
        // These fields must be set before bindListeners attaches listeners to them.
        rentHouseView = findViewById(R.id.ivRentHouse);
        workContractView = findViewById(R.id.ivWorkContract);
        fileView = findViewById(R.id.ivFile);
        templateView = findViewById(R.id.ivTemplate);
        albumView = findViewById(R.id.ivAlbum);
        cameraView = findViewById(R.id.ivCamera);
        signLogo = findViewById(R.id.ivSignLogo);
        background = findViewById(R.id.rlBackground);
    }
    @Override
    public void onBackPressed() {
        // Only plays the collapse animation; super is not called, so back does not finish the
        // activity here.
        collapseMenu();
    }
    @Override
    protected void bindListeners() {
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when isDoubleClick reports true, so repeated taps do not launch
                // twice.
                if (isDoubleClick())
                    return;
                // 114 is the code onActivityResult matches to route the chosen file.
                FilePicker.chooseFile(SignMainActivity.this, 114);
            }
        });
        templateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick())
                    return;
                openTempFiles();
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick())
                    return;
                if (actionPopup == null) {
                    // The third option is hidden, leaving camera and album; the popup is anchored
                    // to the file tile at bottom centre.
                    actionPopup = new OptionPopup(SignMainActivity.this, popupClickListener, "拍照", "相册", "");
                    actionPopup.option3Text.setVisibility(View.GONE);
                }
                actionPopup.showAtLocation((View) findViewById(R.id.ivFile), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick())
                    return;
                // This tile opens EntRootActivity, not a photo picker.
                Intent intent = new Intent(SignMainActivity.this, EntRootActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });

        rentHouseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any request so the presenter callback can pick the rent preview if
                // the template has to be fetched first.
                contractType = "rent";

                CertStore certStore = CertStore.getInstance();
                // Opens the preview at once when the store holds a template whose url passes the
                // check; otherwise requests templates with arguments 0 and 10 and continues in
                // onReportChosen.
                if(certStore!=null && certStore.getCert()!=null && !cn.trinea.android.common.a.i.a((CharSequence) certStore.getCert().url)){
                    openContractPreview(certStore.getCert(),"租房合同预览");
                }else {
                    contractPresenter.requestTemplate(0,10);
                }
            }
        });
        workContractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contractType = "work";
                CertCache certCache = CertCache.getInstance();
                // Same flow as the rent tile, but it reads CertCache.
                if(certCache!=null && certCache.getCert()!=null && !cn.trinea.android.common.a.i.a((CharSequence) certCache.getCert().url)){
                    openContractPreview(certCache.getCert(),"劳动合同预览");
                }else {
                    contractPresenter.requestTemplate(0,10);
                }
            }
        });
        // The touch listener only plays zoom animations, so the click listeners above still fire.
        rentHouseView.setOnTouchListener(this);
        workContractView.setOnTouchListener(this);
        fileView.setOnTouchListener(this);
        templateView.setOnTouchListener(this);
        cameraView.setOnTouchListener(this);
        albumView.setOnTouchListener(this);
    }

    /**
     * Collapse the menu
     */
    private void collapseMenu() {
        // Icons slide out over 350 ms while the logo and background fade over 600 ms.
        AnimationUtil.animateIconsOut(leftContent, 350);
        AnimationUtil.animateIconsOut(rightContent, 350);
        toggleIcon.startAnimation(AnimationUtil.createRotateAnimation(-180F, 0F, 350));
        signLogo.startAnimation(SignApplication.fadeOutAnimation(600L));
        background.startAnimation(SignApplication.fadeOutAnimation(600L));
    }

    /**
     * Expand the menu
     */
    private void expandMenu() {
        // Views are made visible right after their fade-in starts, so they show while fading in.
        if (!menuExpanded) {
            AnimationUtil.animateIconsIn(leftContent, 350);
            AnimationUtil.animateIconsIn(rightContent, 350);
            // Turns the icon to -180°, the angle collapseMenu rotates it back from.
            toggleIcon.startAnimation(AnimationUtil.createRotateAnimation(0F, -180F, 350));
            signLogo.startAnimation(SignApplication.fadeInAnimation(600L));
            signLogo.setVisibility(View.VISIBLE);
            background.startAnimation(SignApplication.fadeInAnimation(600L));
            background.setVisibility(View.VISIBLE);
            menuExpanded = true;
        }
    }

    /**
     * 进入模板文件页
     */
    private void openTempFiles() {
        Intent intent = new Intent(SignMainActivity.this, TempFileActivity.class);
        startActivity(intent);
        enterAnimation();
    }

    /**
     * Option 1 creates the image file and stores its path before launching the camera under
     * request 0, since that result is read from photoPath, not the returned intent; option 2
     * starts the picker under request 1.
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            actionPopup.dismiss();
            switch (view.getId()) {
                case R.id.btn_option1://拍照
                    File imageFile = MediaFiles.createImageFile();
                    photoPath = imageFile.getPath();
                    imagePicker.takePhoto(SignMainActivity.this, 0, imageFile);
                    break;
                case R.id.btn_option2:// 相册
                    imagePicker.pickPhotos(SignMainActivity.this, 1);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void initData() {
    }

    @Override
    public void onReportChosen(PageInfo page) {
        // The page goes to PageInfo.handleTemplates before the store and cache are read again; if
        // the tapped type still has no template with a usable url, a message is shown instead of a
        // preview.
        PageInfo.handleTemplates(page);
        if(cn.trinea.android.common.a.i.a(contractType,"rent")){
            CertStore certStore = CertStore.getInstance();
            if(certStore!=null && certStore.getCert()!=null && !cn.trinea.android.common.a.i.a((CharSequence) certStore.getCert().url)){
                openContractPreview(certStore.getCert(),"租房合同预览");
            }else {
                showMessage("没有租房合同信息");
            }
        }else if(cn.trinea.android.common.a.i.a(contractType,"work")){
            CertCache certCache = CertCache.getInstance();
            if(certCache!=null && certCache.getCert()!=null && !cn.trinea.android.common.a.i.a((CharSequence) certCache.getCert().url)){
                openContractPreview(certCache.getCert(),"劳动合同预览");
            }else {
                showMessage("没有劳动合同信息");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Templates are loaded through the presenter on every resume.
        contractPresenter.loadTemplates();
    }

    /**
     * 处理从其他应用分享进来的图片或文件
     */
    private void handleSharedIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Log.d("chenyl", "action=" + action+"  type="+type);
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    String picturePath = ImagePicker.getPathFromUri(getApplicationContext(),uri);
                    openCameraPrepare(picturePath);
                    finish();
                }
            } else if (type.startsWith("application/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    String picturePath = ImagePicker.getPathFromUri(SignMainActivity.this,uri);
                    Log.d("chenyl", "picturePath=" + picturePath);
                    openFilePrepare(picturePath);
                    finish();
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    ArrayList<Item> mFileNames = new ArrayList<>();
                    // Each Uri becomes an Item holding its resolved path, in the order they were
                    // shared.
                    for (int i = 0; i < imageUris.size(); i++) {
                        Uri uri = imageUris.get(i);
                        String picturePath = ImagePicker.getPathFromUri(getApplicationContext(),uri);
                        Log.d(tag, picturePath);
                        Item item = new Item();
                        item.setPhotoPath(picturePath);
                        mFileNames.add(item);
                    }
                    openAlbumPrepare(mFileNames);
                    finish();
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Log.d("SignPrepareCamera", "照片的地址=" + photoPath);
                // The camera wrote to photoPath, so no data from the result intent is needed.
                openCameraPrepare(photoPath);
            } else if (requestCode == 1) {
                if (data != null) {
                    // The picker returns its selection under "fileNames".
                    ArrayList<Item> selectedPhotos = data.getParcelableArrayListExtra("fileNames");
                    openAlbumPrepare(selectedPhotos);
                }
            } else if (requestCode == 114) {//选择文件后跳转至相应签署准备页面
                // The chosen content Uri is resolved to a path and routed by extension, so a .pdf
                // reaches the PDF prepare screen.
                Uri filePathUri = data.getData();
                String picturePath = ImagePicker.getPathFromUri(SignMainActivity.this,filePathUri);
                Log.d("chenyl", "picturePath=" + picturePath);
                openFilePrepare(picturePath);
            }
        }
    }
    @Override
    public void onReportData(JSONObject data) {
        ApiResult apiResult = new ApiResult(data);
        // Codes 1007, 5004, 2022 and 5001 are all treated as expired login: user info is reset and
        // LoginActivity opens with "flag_no_redirect"; any other code only shows the server
        // message.
        switch (apiResult.errorCode) {
            case 1007:// 后台请重新登录
            case 5004:
            case 2022:
            case 5001:
                SignApplication.getInstance().showToast("登录信息失效,请重新登录");
                SignApplication.getInstance().resetUserInfo();
                Intent intent = new Intent(SignMainActivity.this, LoginActivity.class);
                intent.putExtra("flag_redirect","flag_no_redirect");
                startActivity(intent);
                break;
            default:
                SignApplication.getInstance().showToast(apiResult.message);
                break;
        }
    }
    @Override
    public void onReportSigner(AccountInfo accountInfo) {
        // Shared-content handling starts here, after the signer account is reported, not in
        // onCreate.
        handleSharedIntent();
    }

    @Override
    public void onReportError(JSONObject errorResult) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN plays zoom_in and ACTION_UP plays zoom_out on the touched tile; other
        // actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(tag, "ACTION_DOWN");
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
                break;
            case MotionEvent.ACTION_UP:
                Log.d(tag, "ACTION_UP");
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_out));
                break;

        }
        // Returning false leaves the event unconsumed, so the tile's click listener still runs.
        return false;
    }
}

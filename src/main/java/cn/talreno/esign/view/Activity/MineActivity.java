/*
 * Shows the user's profile tab: name, login name, real-name verification status, avatar and total
 * and remaining quota. It routes taps to settings, verification steps and billing screens. Profile
 * data comes from the application's stored AccountInfo and is drawn by refreshUserInfo. The
 * DocumentSignPresenter is asked to reload in onResume, on pull-to-refresh and when the auth
 * broadcast arrives; it answers through the DocumentListView and AttachmentListView callbacks,
 * which stop the refresh spinner and redraw. An avatar goes from picker or camera to
 * onActivityResult, is compressed, and goes to applyAvatar, which uploads it to OSS and stores the
 * resulting key, or hands the path to the presenter when OSS is off.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter2.DocumentSignPresenter;
import cn.talreno.esign.presenter2.FileUploadPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.Activity.Auth.AuthGangAoStep1Activity;
import cn.talreno.esign.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.esign.view.Activity.Auth.AuthModeActivity;
import cn.talreno.esign.view.Activity.Auth.AuthStep4Activity;
import cn.talreno.esign.view.Activity.Auth.AuthTaiWanOrForeignStep1Activity;
import cn.talreno.esign.view.Activity.Bill.ConsumeRecordActivity;
import cn.talreno.esign.view.Activity.Bill.GoodsActivity;
import cn.talreno.esign.view.Activity.Bill.OrderListActivity;
import cn.talreno.esign.view.Activity.Guide.GuildSignActivity;
import cn.talreno.esign.view.Activity.me.SignActivity;
import cn.talreno.esign.view.mvp.AttachmentListView;
import cn.talreno.esign.view.mvp.DocumentListView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;

import org.json.JSONObject;

public class MineActivity extends BaseActivity2 implements View.OnClickListener, DocumentListView, AttachmentListView {
    /**
     * Created anew in each onResume and unregistered in onPause, so the field always holds the
     * instance onPause must remove.
     */
    private AuthResultReceiver authReceiver;
    private FileUploadPresenter ossUploader;
    private DocumentSignPresenter userInfoController;
    /**
     * Snapshot of the application's AccountInfo taken in refreshUserInfo; the verification click
     * handler and onItemAdded read it, and it stays null until refreshUserInfo first runs from
     * initData.
     */
    private AccountInfo userInfo;
    /*界面控件*/
    private PullToRefreshScrollView refreshScrollView;
    private RelativeLayout signLayout;
    private RelativeLayout totalLayout;
    private RelativeLayout remainLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout signRecordLayout;
    private RelativeLayout rechargeLayout;

    private ImageView settingButton;

    private ImageView avatarView;
    private TextView nameText;
    private TextView emailText;
    private TextView realNameButton;
    private TextView authLogoText;
    private TextView defaultFlagText;
    private TextView totalCountText;
    private TextView surplusCountText;
    ImagePicker imagePicker;

    /**
     * Path of the file reserved for a camera photo, set before the camera opens and read back when
     * request 118 returns; it is saved in the instance state so the result can still be found if
     * the activity is recreated while the camera is in front.
     */
    private String imagePath;

    /**
     * Order matters: index 0 (local image) and 1 (take photo) are the which values handled in
     * showAvatarDialog.
     */
    private String[] avatarOptions = {"选择本地图片", "拍照"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        userInfoController = new DocumentSignPresenter(this);
        ossUploader = new FileUploadPresenter(this);
        imagePicker = new ImagePicker(this);
        // Restores the pending camera path written by onSaveInstanceState, so a camera result that
        // arrives after recreation still has a file to compress.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void initViews() {
        super.initViews();
        settingButton = findViewById(R.id.ivSetting);
        realNameButton = findViewById(R.id.btRealNameAuth);
        nameText = findViewById(R.id.tvRealname);
        emailText = findViewById(R.id.tvEmail);
        avatarView = findViewById(R.id.ivLogo);
        authLogoText = findViewById(R.id.tvRealAuthLogo);
        defaultFlagText = findViewById(R.id.tvDefaultFlag);
        signLayout = findViewById(R.id.ll_sign);
        totalLayout = findViewById(R.id.ll_total);
        remainLayout = findViewById(R.id.ll_remain);
        orderLayout = findViewById(R.id.ll_order);
        signRecordLayout = findViewById(R.id.ll_sign_record);
        rechargeLayout = findViewById(R.id.ll_recharge);
        totalCountText = findViewById(R.id.tv_total_count);
        surplusCountText = findViewById(R.id.tv_surplus_count);
        refreshScrollView = findViewById(R.id.pull_refresh_scrollview);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineActivity.this, SettingActivity.class);
                startActivity(intent);
                enterAnimation();
            }
        });
        //控制实名认证的显示
        if(! SignApplication.getInstance().getServerConfig().isOssEnabled()){
            realNameButton.setVisibility(View.INVISIBLE);
        }
        //进行实名认证
        realNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before userInfo is loaded do nothing. Type "2" accounts open the info
                // screen only at status "9" and otherwise see their sign hint. Other accounts
                // branch on status: 1/8 go to region choice, 5/15 to AuthStep4, 2/12 and 4/14 get
                // a message, 3/13 get the rejection dialog, and any other status, including 9,
                // opens ShowUserInfoActivity.
                if (userInfo != null) {
                    if ("2".equals(userInfo.getType())) {
                        if (userInfo.getStatus().equals("9")) {
                            Intent intent = new Intent(MineActivity.this, ShowUserInfoActivity.class);
                            startActivity(intent);
                            enterAnimation();
                        } else {
                            DialogUtil.showMessageDialog(MineActivity.this, userInfo.getSignHint());
                        }

                    } else {
                        if (userInfo.getStatus().equals("1") || userInfo.getStatus().equals("8")) {
                            Intent intent = new Intent(MineActivity.this, RegionActivity.class);
                            intent.putExtra("ShowSkip", false);
                            startActivity(intent);
                            enterAnimation();
                        } else if (userInfo.getStatus().equals("5") || userInfo.getStatus().equals("15")) {
                            Intent intent = new Intent(MineActivity.this, AuthStep4Activity.class);
                            startActivity(intent);
                            enterAnimation();
                        } else if (userInfo.getStatus().equals("2") || userInfo.getStatus().equals("12")) {
                            DialogUtil.showMessageDialog(MineActivity.this, "您的实名信息还在审核中，请耐心等待");
                        } else if (userInfo.getStatus().equals("4") || userInfo.getStatus().equals("14")) {
                            DialogUtil.showMessageDialog(MineActivity.this, "您提交的证件信息已完成审核，请及时关注银行打款情况");
                        } else if (userInfo.getStatus().equals("3") || userInfo.getStatus().equals("13")) {
                            //不通过 重新认证
                            AlertDialog alertDialog = new AlertDialog.Builder(MineActivity.this)
                                    .setMessage(SignApplication.getInstance().getUserInfo().getRejReason())
                                    .setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(MineActivity.this, AuthIdCardStep1Activity.class);
                                            // The quota value picks the re-verification entry: 0
                                            // goes to AuthModeActivity, 1 and 2 go to
                                            // AuthGangAoStep1Activity, 3 and 4 go to
                                            // AuthTaiWanOrForeignStep1Activity, each with
                                            // person_area equal to the quota. Any other value
                                            // keeps the AuthIdCardStep1Activity intent built
                                            // above, with no extra; for example, quota 3 opens the
                                            // TaiWanOrForeign screen with person_area 3.
                                            switch (userInfo.getQuota()) {
                                                case 0:
                                                    intent = new Intent(MineActivity.this, AuthModeActivity.class);
                                                    break;
                                                case 1:
                                                    intent = new Intent(MineActivity.this, AuthGangAoStep1Activity.class);
                                                    intent.putExtra("person_area", 1);
                                                    break;
                                                case 2:
                                                    intent = new Intent(MineActivity.this, AuthGangAoStep1Activity.class);
                                                    intent.putExtra("person_area", 2);
                                                    break;
                                                case 3:
                                                    intent = new Intent(MineActivity.this, AuthTaiWanOrForeignStep1Activity.class);
                                                    intent.putExtra("person_area", 3);
                                                    break;
                                                case 4:
                                                    intent = new Intent(MineActivity.this, AuthTaiWanOrForeignStep1Activity.class);
                                                    intent.putExtra("person_area", 4);
                                                    break;
                                            }

                                            startActivity(intent);
                                            enterAnimation();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        // Nothing to do here, because AlertDialog dismisses itself
                                        // when one of its buttons is clicked.
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).create();
                            alertDialog.show();
                        }else{
                            Intent intent = new Intent(MineActivity.this, ShowUserInfoActivity.class);
                            startActivity(intent);
                            enterAnimation();
                        }
                    }
                }
            }
        });

        //更换头像
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarDialog();
            }
        });

        // These four rows share the activity's onClick, which picks the target screen by view id.
        signLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        signRecordLayout.setOnClickListener(this);
        // Both pull directions run the same reload as onResume; the spinner is stopped later in
        // onDocumentOpen, onDocumentShare, onSignerChosen or onItemAdded when the presenter
        // reports back.
        refreshScrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
                userInfoController.startSign();
                userInfoController.submitDocument(SignApplication.getInstance().getUserInfo().getAccountUid());
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
                userInfoController.startSign();
                userInfoController.submitDocument(SignApplication.getInstance().getUserInfo().getAccountUid());
            }
        });

    }

    /**
     * Option 0 opens a content picker for any image type with request 117. Option 1 creates a file
     * through MediaFiles and records its path in imagePath before launching the camera with
     * request 118, because the 118 branch reads that path and not the result intent.
     */
    private void showAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像").setItems(avatarOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        Intent intent0 = new Intent();
                        intent0.setType("image/*");
                        intent0.setAction(Intent.ACTION_GET_CONTENT);
                        // This request code must match the 117 branch in onActivityResult.
                        startActivityForResult(intent0, 117);
                        enterAnimation();
                        break;
                    case 1:
                        File f = MediaFiles.createImageFile();
                        imagePath = f.getPath();
                        imagePicker.openCamera(MineActivity.this, 118, f);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Required by the view interface; this screen takes no action on it.
     */
    @Override
    public void onPageChanged(int pageIndex, int pageSize) {

    }

    @Override
    public void onDocumentOpen(ApiResult document) {
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onDocumentShare(ApiResult document) {
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onOperationContact(Seal seal) {

    }

    /**
     * Stops the spinner and redraws the profile from the application's AccountInfo.
     */
    @Override
    public void onSignerChosen(AccountInfo account) {
        refreshScrollView.onRefreshComplete();
        refreshUserInfo();

    }

    @Override
    public void onDocumentDelete(ApiResult document) {
    }

    /**
     * Shows a toast that the avatar upload succeeded and calls startSign on the presenter again.
     */
    @Override
    public void onSignerRemoved(AccountInfo account) {
        showToast("自定义头像上传成功");
        userInfoController.startSign();
    }

    /**
     * The counts are read from userInfo's config, not from the response argument. Any value above
     * 2,100,000,000 is shown as "无限" (unlimited); for example, a total of 50 shows "50" and a
     * total of 2147483647 shows "无限".
     */
    @Override
    public void onItemAdded(SumInfoResponse response) {
        refreshScrollView.onRefreshComplete();
        //设置空间的显示问题
        totalCountText.setText(userInfo.getConfig().sumInfo.total > 2100000000L ? "无限" : userInfo.getConfig().sumInfo.total + "");
        surplusCountText.setText(userInfo.getConfig().sumInfo.remain > 2100000000L ? "无限" : userInfo.getConfig().sumInfo.remain + "");
    }

    /**
     * Shows the chosen local file in the avatar view at once, before any upload finishes. With OSS
     * enabled the file is uploaded and its key saved; otherwise the path goes to the presenter's
     * deleteDocument.
     */
    public void applyAvatar(String filepath) {
        Log.d(tag, "filepath========" + filepath);
        SignApplication.getInstance().displayImage(filepath, avatarView, true);
        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
            uploadAvatar(filepath);
        } else {
            userInfoController.deleteDocument(filepath);
        }
    }

    /**
     * Stores the key it receives as the account's head through updateLogoKey.
     */
    @Override
    public void onNameChanged(String logoKey) {
        updateLogoKey(logoKey);
    }

    /**
     * 更换头像
     */
    private void updateLogoKey(String logoKey) {
        // Writes the key onto the application's AccountInfo head field and passes the whole
        // account to saveUser; refreshUserInfo later reads head to load the avatar.
        final AccountInfo account = SignApplication.getInstance().getUserInfo();
        account.setHead(logoKey);
        userInfoController.saveUser(account);
    }

    @Override
    public void onAttachmentData(JSONObject data) {
        // Redraws the profile from the application's AccountInfo.
        refreshUserInfo();
    }

    @Override
    public void onAttachmentError(JSONObject data) {

    }

    @Override
    protected void initData() {
        super.initData();
        // When isSouponSet is false the guide screen is started first, but refreshUserInfo still
        // runs, so the profile behind it is filled in.
        if(!cn.talreno.esign.SignApplication.getInstance().isSouponSet()) {
            startActivity(new Intent(this, GuildSignActivity.class));
            enterAnimation();
        }
        refreshUserInfo();
    }

    /**
     * Fills the screen from the application's AccountInfo. Status maps to the button label: 9 is
     * verified and also shows the auth logo, 1/8 not verified, 2/12 pending review, 5/15 verify
     * payment, 4/14 waiting for finance payment, and 3/13 rejected. Any other status leaves the
     * previous label.
     */
    public void refreshUserInfo() {
        userInfo = SignApplication.getInstance().getUserInfo();
        Log.i("liuyq", "initData");
        if (!cn.trinea.android.common.a.i.a((CharSequence) userInfo.getName())) {
            nameText.setText(userInfo.getName());
        }
        if (!cn.trinea.android.common.a.i.a((CharSequence) userInfo.getLoginName())) {
            emailText.setText(userInfo.getLoginName());
        }
        if (userInfo.getStatus().equals("9")) {
            realNameButton.setText("已实名认证");
            authLogoText.setVisibility(View.VISIBLE);
        } else if (userInfo.getStatus().equals("1") || userInfo.getStatus().equals("8")) {
            realNameButton.setText("未实名认证");
        } else if (userInfo.getStatus().equals("2") || userInfo.getStatus().equals("12")) {
            realNameButton.setText("实名认证待审核");
        } else if (userInfo.getStatus().equals("5") || userInfo.getStatus().equals("15")) {
            realNameButton.setText("验证打款");
        } else if (userInfo.getStatus().equals("4") || userInfo.getStatus().equals("14")) {
            realNameButton.setText("等待财务打款");
        } else if (userInfo.getStatus().equals("3") || userInfo.getStatus().equals("13")) {
            realNameButton.setText("实名认证驳回");
        }
        if (!cn.trinea.android.common.a.i.a((CharSequence) userInfo.getHead())
                && !cn.trinea.android.common.a.i.a("defaulthead.png", userInfo.getHead())) {
            String logo = userInfo.getHead();
            Log.i("liuyq", "userBean.getLogo()=" + userInfo.getHead());
            // The old bitmap is cleared before the loader is given the new head, so the previous
            // avatar does not stay in view.
            avatarView.setImageBitmap(null);
            SignApplication.getInstance().displayImage(logo, avatarView);
        } else {
            // Falls back to the bundled default head image.
            avatarView.setImageResource(R.drawable.ic_default_head);
        }
        // Config or sumInfo may be absent; any exception is only logged, and both counts keep
        // their previous text.
        try {
            totalCountText.setText(DialogUtil.formatQuota(userInfo.getConfig().sumInfo.total));
            surplusCountText.setText(DialogUtil.formatQuota(userInfo.getConfig().sumInfo.remain));
        }catch (Exception ex){
            Log.e(tag,ex.toString());
        }
    }

    /**
     * The OSS object key is the local file path itself. Both callbacks post to the UI thread
     * because they touch views and the presenter. On success the request's key is stored as the
     * head through updateLogoKey; on failure a toast is shown and refreshUserInfo redraws from the
     * stored account, replacing the preview that applyAvatar showed.
     */
    public void uploadAvatar(String filepath) {
        String objectKey = filepath;
        ossUploader.uploadFile(objectKey, filepath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLogoKey(request.getObjectKey());
                    }
                });
                Log.i(tag, "doUploadFileonSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.i(tag, "doUploadFileOnFailure");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("头像上传失败");
                        refreshUserInfo();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("liuyq", "Mineactivity.class");
        //拉起intent的情况都放在这里
        if (resultCode == RESULT_OK) {
            // Request 117 is the gallery pick: the returned URI is turned into a file path,
            // compressed, and handed to applyAvatar.
            if (requestCode == 117) {
                Uri uri = data.getData();
                String filePath = ImagePicker.getPathFromUri(this, uri);
                if (!cn.trinea.android.common.a.i.a((CharSequence) filePath)) {
                    filePath = ImageUtil.compressImage(filePath, 360, 129600);
                    applyAvatar(filePath);
                }
            } else if (requestCode == 118) {
                // Request 118 is the camera: the photo was written to imagePath, which is replaced
                // by the compressed file's path.
                imagePath = ImageUtil.compressImage(imagePath, 200, 129600);
                applyAvatar(imagePath);
            } else if (requestCode == 119) {
                Uri uri = data.getData();
                String path = ImagePicker.getPathFromUri(this, uri);
                Log.d(tag, "mCameraPath========" + imagePath);
                SignApplication.getInstance().displayImage(path, avatarView, true);
                if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
                    uploadAvatar(path);
                } else {
                    userInfoController.deleteDocument(path);
                }
            }
        }
        Log.i("liuyq", "MineActivity.class  onactvityresult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not take the default finish path and hands off to
        // moveToBackground instead.
        moveToBackground();
    }

    @Override
    public void onClick(View view) {
        // An id outside the switch keeps the SignActivity default.
        Intent intent = new Intent(this, SignActivity.class);
        switch (view.getId()) {
            case R.id.ll_sign:
                intent.setClass(this, SignActivity.class);
                break;
            case R.id.ll_order:
                intent.setClass(this, OrderListActivity.class);
                break;
            case R.id.ll_sign_record:
                intent.setClass(this, ConsumeRecordActivity.class);
                break;
            case R.id.ll_recharge:
                intent.setClass(this, GoodsActivity.class);
                break;
        }
        startActivity(intent);
        enterAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only lives while the screen is
        // in the foreground.
        unregisterReceiver(authReceiver);
    }

    /**
     * Inner class, so it can reach the presenter: each broadcast triggers the same reload as
     * onResume and pull-to-refresh.
     */
    public class AuthResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            userInfoController.startSign();
            userInfoController.submitDocument(SignApplication.getInstance().getUserInfo().getAccountUid());
            //更新界面
            Log.d("liuyq", "由于收到审核通知,现在更新用户信息");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen's tab in the base class's tab bar.
        tabSettings.setChecked(true);
        // Reloads the account on every return to the foreground, not only on first creation.
        userInfoController.startSign();
        userInfoController.submitDocument(SignApplication.getInstance().getUserInfo().getAccountUid());
        authReceiver = new AuthResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one the broadcast sender uses, or onReceive never runs.
        intentFilter.addAction("timevale.intent.action.auth");
        registerReceiver(authReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}

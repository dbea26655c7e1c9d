/*
 * Shows the signed-in account's details and lets the user change the avatar or open the binding
 * screens for mobile and email. The user type, read once from SignApplication's user info, picks
 * the personal or the organization section, and refreshUserInfo fills both from the same shared
 * AccountInfo. An avatar change runs showAvatarDialog, then onActivityResult, then uploadAvatar,
 * which either uploads through uploadFile (OSS) or hands the file to presenter.requestCode. Both
 * routes end in saveLogo, which writes the new head value into the shared AccountInfo and sends it
 * through presenter.applyRecord. imagePath carries the camera file path across that round trip and
 * is kept in the saved instance state.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.a.i;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.presenter2.SignPresenter;
import cn.talreno.esign.util.AccountValidator;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImagePicker;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.CircleImageView;
import cn.talreno.esign.view.mvp.ContractSelectView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class AccountInfoActivity extends BaseActivity implements ContractSelectView {

    CircleImageView avatarImage;
    LinearLayout personalInfoLayout;
    LinearLayout personalInfoLayout2;
    TextView usernameText;
    TextView accountText;
    TextView idNumberText;
    TextView mobileText;
    LinearLayout mobileLayout;
    TextView emailText;
    LinearLayout emailLayout;
    LinearLayout organizeLayout;
    LinearLayout organizeLayout2;
    TextView organNameText;
    TextView organUsernameText;
    TextView organRegCodeText;
    TextView organLegalNameText;
    TextView organLegalIdNoText;
    TextView organMobileText;
    LinearLayout organMobileLayout;
    TextView organEmailText;
    LinearLayout organEmailLayout;
    TextView organAddressText;
    ImagePicker imagePicker;
    private SignPresenter presenter;
    /**
     * Read once when the activity object is constructed, so SignApplication's user info must
     * already be set; a later change of type does not switch sections until the activity is
     * rebuilt.
     */
    private String userType = SignApplication.getInstance().getUserInfo().getType();
    /**
     * Item order matters: showAvatarDialog treats index 0 as the gallery choice and index 1 as the
     * camera choice.
     */
    private String[] dialogItems = {"选择本地图片", "拍照"};
    /**
     * Path of the camera output file, set just before the camera is launched and read back in
     * onActivityResult; for request 118 it is then replaced by the compressed file's path.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera file path when the activity was recreated while the camera app
            // was in front, so the 118 result can still find the photo.
            imagePath = savedInstanceState.getString("imagePath");
        }
        setContentView(R.layout.activity_account_info);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void initViews() {
        imagePicker = new ImagePicker(this);
        presenter = new SignPresenter(this);

        titleCheckButton.setVisibility(View.INVISIBLE);

        avatarImage = (CircleImageView) findViewById(R.id.ivLogo);
        personalInfoLayout = (LinearLayout) findViewById(R.id.llPerson);
        personalInfoLayout2 = (LinearLayout) findViewById(R.id.llPerson2);
        usernameText = (TextView) findViewById(R.id.tvUsernameText);
        accountText = (TextView) findViewById(R.id.tvAccountText);
        idNumberText = (TextView) findViewById(R.id.tvIdNumberText);
        mobileText = (TextView) findViewById(R.id.tvMobileText);
        mobileLayout = (LinearLayout) findViewById(R.id.rlMobile);
        emailText = (TextView) findViewById(R.id.tvEmailText);
        emailLayout = (LinearLayout) findViewById(R.id.rlEmail);
        organizeLayout = (LinearLayout) findViewById(R.id.llOrganize);
        organizeLayout2 = (LinearLayout) findViewById(R.id.llOrganize2);
        organNameText = (TextView) findViewById(R.id.tvOrganNameText);
        organUsernameText = (TextView) findViewById(R.id.tvOrganUsernameText);
        organRegCodeText = (TextView) findViewById(R.id.tvOrganRegCodeText);
        organLegalNameText = (TextView) findViewById(R.id.tvOrganLegalNameText);
        organLegalIdNoText = (TextView) findViewById(R.id.tvOrganLegalIdNoText);
        organMobileText = (TextView) findViewById(R.id.tvOrganMobileText);
        organMobileLayout = (LinearLayout) findViewById(R.id.rlOrganMobile);
        organEmailText = (TextView) findViewById(R.id.tvOrganEmailText);
        organEmailLayout = (LinearLayout) findViewById(R.id.rlOrganEmail);
        organAddressText = (TextView) findViewById(R.id.tvOrganAddressText);

        // Only the exact string "2" shows the organization views; any other value, including null,
        // falls through to the personal layout.
        if ("2".equals(userType)) {
            organizeLayout.setVisibility(View.VISIBLE);
            organizeLayout2.setVisibility(View.VISIBLE);
            personalInfoLayout.setVisibility(View.GONE);
            personalInfoLayout2.setVisibility(View.GONE);
            titleText.setText("企业信息");

        } else {
            personalInfoLayout.setVisibility(View.VISIBLE);
            personalInfoLayout2.setVisibility(View.VISIBLE);
            organizeLayout.setVisibility(View.GONE);
            organizeLayout2.setVisibility(View.GONE);
            titleText.setText("个人信息");
        }
        // Runs after all views are found and the visibility is switched, since it writes into
        // every one of those views.
        refreshUserInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });

        // One listener serves both the personal and the organization mobile rows, of which only
        // one is visible. The mobile is read from SignApplication at tap time, so a number bound
        // since the screen opened is taken into account.
        View.OnClickListener mobileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                String addOrEdit;
                // When i.a returns true for the stored mobile, the bind screen opens in "add"
                // mode; otherwise the existing-binding screen opens. Both get email_or_mobile set
                // to "mobile".
                if (i.a((CharSequence) SignApplication.getInstance().getUserInfo().getMobile())) {
                    intent = new Intent(AccountInfoActivity.this, DoBindActivity.class);
                    addOrEdit = "add";
                    intent.putExtra("add_or_edit", addOrEdit);
                } else {
                    intent = new Intent(AccountInfoActivity.this, BindEmailMobileActivity.class);
                }
                intent.putExtra("email_or_mobile", "mobile");
                startActivity(intent);
                enterAnimation();
            }
        };
        mobileLayout.setOnClickListener(mobileClickListener);
        organMobileLayout.setOnClickListener(mobileClickListener);

        // Same branching as the mobile listener, keyed on the stored email and passing "email".
        View.OnClickListener emailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                String addOrEdit;
                if (i.a((CharSequence) SignApplication.getInstance().getUserInfo().getEmail())) {
                    intent = new Intent(AccountInfoActivity.this, DoBindActivity.class);
                    addOrEdit = "add";
                    intent.putExtra("add_or_edit", addOrEdit);
                } else {
                    intent = new Intent(AccountInfoActivity.this, BindEmailMobileActivity.class);
                }
                intent.putExtra("email_or_mobile", "email");
                startActivity(intent);
            }
        };
        emailLayout.setOnClickListener(emailClickListener);
        organEmailLayout.setOnClickListener(emailClickListener);

    }

    @Override
    public void onContractSelected(ApiResult contract) {

    }

    /**
     * Reloads every field and the avatar from SignApplication's shared user info when the
     * presenter reports back through this callback.
     */
    @Override
    public void onSignerSelected(AccountInfo signer) {
        refreshUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture returns here and leaves the current avatar
        // untouched.
        if (resultCode != RESULT_OK)
            return;

        // 117 is the gallery request from showAvatarDialog: the returned content URI is turned
        // into a file path, and the image is compressed and uploaded only when i.a returns false
        // for that path.
        if (requestCode == 117) {
            String path = ImagePicker.getPathFromUri(this, data.getData());
            if (!i.a((CharSequence) path)) {
                String scaledImagePath = ImageUtil.compressImage(path, 360, 129600);
                uploadAvatar(scaledImagePath);
            }

        } else if (requestCode == 118) {
            // 118 is the camera request; the photo was written to imagePath, which is overwritten
            // with the compressed file's path so later steps use the new file. This call passes
            // 200 where the gallery branch passes 360.
            imagePath = ImageUtil.compressImage(imagePath, 200, 129600);
            uploadAvatar(imagePath);
        } else if (requestCode == 119) {
            // 119 uploads the file at imagePath as it is, with no compression step.
            uploadAvatar(imagePath);
        }
    }

    /**
     * Takes the returned URL and stores it as the avatar through saveLogo, the same end point as
     * the OSS success path.
     */
    @Override
    public void onResult(String url) {
        saveLogo(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads data each time the screen comes back to the front, for example after returning
        // from a binding screen.
        presenter.loadData();
    }

    private void refreshUserInfo() {
        // Fills both the personal and the organization views, whichever set is visible.
        AccountInfo userInfo = SignApplication.getInstance().getUserInfo();
        usernameText.setText(userInfo.getName());
        // The login name is masked only when it passes the phone-number check; other login names,
        // such as an email, are shown in full.
        if (AccountValidator.isPhoneNumber(userInfo.getLoginName())) {
            accountText.setText(DialogUtil.maskPhone(userInfo.getLoginName()));
        } else {
            accountText.setText(userInfo.getLoginName());
        }
        idNumberText.setText(DialogUtil.maskIdCard(userInfo.getIdNo()));
        mobileText.setText(DialogUtil.maskPhone(userInfo.getMobile()));
        emailText.setText(userInfo.getEmail());

        organNameText.setText(userInfo.getName());
        organUsernameText.setText(userInfo.getLoginName());
        organRegCodeText.setText(userInfo.getRegCode());
        organLegalNameText.setText(userInfo.getLegalName());
        organLegalIdNoText.setText(userInfo.getLegalIdNo());
        // Unlike the personal section, the organization mobile and email are shown as stored,
        // without masking.
        organMobileText.setText(userInfo.getMobile());
        organEmailText.setText(userInfo.getEmail());
        organAddressText.setText(userInfo.getAddress());

        loadAvatar();
    }

    private void showAvatarDialog() {
        new AlertDialog.Builder(this).setTitle("设置头像")
                .setItems(dialogItems,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent;
                                // which is the index into dialogItems; any other value does
                                // nothing.
                                switch (which) {
                                    case 0:
                                        intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        AccountInfoActivity.this.startActivityForResult(intent, 117);
                                        break;
                                    case 1:
                                        // The file is created and its path stored before the
                                        // camera starts, because onActivityResult for 118 reads
                                        // the path from imagePath rather than from the returned
                                        // Intent.
                                        File imageFile = MediaFiles.createImageFile();
                                        imagePath = imageFile.getPath();
                                        imagePicker.takePhoto(AccountInfoActivity.this, 118, imageFile);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void uploadAvatar(String scaledImagePath) {
        // Shows the local file at once as a preview; if the OSS upload later fails, loadAvatar
        // puts back the stored avatar.
        ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(scaledImagePath), avatarImage);
        // The server config picks the route: an OSS upload through uploadFile, or
        // presenter.requestCode with the same path.
        if (SignApplication.getInstance().getServerConfig().isOssEnabled()) {
            uploadFile(scaledImagePath);
        } else {
            presenter.requestCode(scaledImagePath);
        }
    }

    private void loadAvatar() {
        AccountInfo userBean = SignApplication.getInstance().getUserInfo();
        // When i.a returns false for the head value, the view is cleared and the stored image is
        // loaded through SignApplication; otherwise the default head drawable is shown.
        if (!i.a((CharSequence) userBean.getHead())) {
            Log.i("esign_dev", "userBean.getLogo()=" + userBean.getHead());
            avatarImage.setImageBitmap(null);
            SignApplication.getInstance().displayImage(userBean.getHead(), avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.ic_default_head);
        }
    }

    private void saveLogo(String url) {
        AccountInfo userBean = SignApplication.getInstance().getUserInfo();
        // This changes the shared AccountInfo held by SignApplication before the request is sent,
        // so other screens see the new head value right away.
        userBean.setHead(url);

        presenter.applyRecord(userBean);
    }

    public void uploadFile(String scaledImagePath) {
        // The same path is passed as both of the first two arguments. The view and toast work in
        // the handlers below is posted with runOnUiThread, so it runs on the main thread whichever
        // thread delivers the callback.
        presenter.uploadFile(scaledImagePath, scaledImagePath, new OSSCompletedCallback() {
            public void handleUploadFailure(final PutObjectRequest request, ClientException clientException,
                                            ServiceException serviceException) {
                AccountInfoActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Reverts the preview shown by uploadAvatar to the stored avatar and tells
                        // the user the upload failed.
                        loadAvatar();
                        Toast.makeText(AccountInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            public void handleUploadSuccess(final PutObjectRequest request, PutObjectResult result) {
                AccountInfoActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The uploaded object's key, not a full URL, is what gets saved as the
                        // head value.
                        saveLogo(request.getObjectKey());
                    }
                });
                // Runs on the callback's thread right after posting, so this line may be logged
                // before saveLogo has run.
                Log.i(tag, "doUploadFileonSuccess");
            }

            // The SDK's generic onFailure and onSuccess cast their arguments to the put-object
            // types and forward them to the two handlers above.
            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleUploadFailure((PutObjectRequest) request, clientException, serviceException);
            }

            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }
        });
    }
}

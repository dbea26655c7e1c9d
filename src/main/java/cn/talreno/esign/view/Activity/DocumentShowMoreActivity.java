/*
 * Shows a contract built from a template so the current signer can place a signature or seal on
 * it. On create it reads the template and the current file key from the intent; initViews then
 * asks, through a dialog that cannot be dismissed, who signs now. That is either a pending
 * template signer field, which opens the hand-sign screen, or the current user with a stored seal.
 * Pressing sign records the seal's position and sends it with ossKey to UploadPresenter4, whose
 * SealImageView callbacks update ossKey, signerInfo and the pages. Finish submits the template;
 * onImageIndex then returns to DocumentRootActivity.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.talreno.api.request.PayOrderRequest;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.SignCoordinates;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.contract.model.ContractTemplate;
import cn.talreno.esign.contract.model.FormField;
import cn.talreno.esign.presenter2.UploadPresenter4;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.view.Activity.Template.TempFileActivity;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.esign.view.AlbumViewPager;
import cn.talreno.esign.view.mvp.SealImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentShowMoreActivity extends DocumentShowActivity implements SealImageView{

    private Button signNameButton;
    private Button signButton;
    UploadPresenter4 uploadPresenter;
    /**
     * Template passed in the "template" extra; its fields decide which signer is asked for and
     * build the signer id list, so it must be set before showSealImage runs.
     */
    private ContractTemplate mTemplate;
    private RelativeLayout rl_bottom_bar;
    /**
     * Starts from the "osskey" extra and is replaced in onImagePath, so every later sign and
     * finish call uses the newest file.
     */
    private String ossKey; //当前需要签的文件的ossKey
    /**
     * Field chosen by findSigner; null means the current user signs with a stored seal, otherwise
     * the callbacks fill its seal and image values.
     */
    private FormField signerInfo;
    /**
     * Grows by one entry per press of the sign button and is handed whole to the pager adapter so
     * all placed signatures are drawn.
     */
    private List<SignCoordinates> signPositons = new ArrayList<>();
    /**
     * Shows the signer name button, bottom bar, history button and right layout, then asks who
     * signs via showSealImage.
     */
    @Override
    protected void initViews() {
        super.initViews();
        signNameButton = (Button) findViewById(R.id.signName);
        signNameButton.setVisibility(View.VISIBLE);
        signButton = (Button) findViewById(R.id.btn_sign);
        rl_bottom_bar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        rl_bottom_bar.setVisibility(View.VISIBLE);
        historyButton.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        showSealImage();

    }



    /**
     * Final success callback after signWithData; FLAG_ACTIVITY_CLEAR_TOP returns to an existing
     * DocumentRootActivity in the task and closes the activities above it, this one included.
     */
    @Override
    public void onImageIndex(int index) {
        hideLoading();
        showMessage("合同签署完成");
        Intent intent = new Intent(this, DocumentRootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onUploadTemplate(SignPosition position) {
        super.onUploadTemplate(position);
        titleCheckButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onImageItem(Seal item) {
        //大小合同均为保存图片返回id
        uploadPresenter.refresh();
    }


    /**
     * Stores the returned seal id, type and key on signerInfo, so signerInfo must already be set;
     * sealData is sent later by signWithPosition for the template signer.
     */
    @Override
    public void onImageNamed(String name, int pageCount, String ossKey) {
        hideLoading();
        signerInfo.sealId = name;
        signerInfo.sealType = pageCount;
        signerInfo.sealData = ossKey;
    }




    @Override
    public void onImageData(JSONObject data) {
        hideLoading();
    }

    @Override
    public void onImageSigner(AccountInfo updator) {
        updatePageText();
    }

    /**
     * Keeps the new key and reloads the current page. When a template signer was active,
     * showSealImage runs findSigner again and may pick another field or none; otherwise the finish
     * button is shown.
     */
    @Override
    public void onImagePath(String osskey) {
        hideLoading();
        this.ossKey = osskey;

        loadPageRange(currentPage);
        if(signerInfo != null){
            showSealImage();
        }else{
            titleCheckButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void bindListeners() {
        super.bindListeners();
        titleCheckButton.setText("完成");
        // The finish button stays hidden until onImagePath reveals it, after a signing round for
        // the current user.
        titleCheckButton.setVisibility(View.GONE);
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!BaseActivity.isDoubleClick()){
                    showLoading("正在保存合同...", false);
                    // Sends the template id, the comma-joined signer ids from buildSignerUids, the
                    // latest ossKey and the document id in one call.
                    uploadPresenter.signWithData(String.valueOf(mTemplate.templateId),buildSignerUids(mTemplate.fields),null,ossKey,String.valueOf(document.docId));
                }
            }
        });

        // The history button acts as an abandon button here, the same as pressing back.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!BaseActivity.isDoubleClick()){
                    showAbandonDialog();
                }
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!BaseActivity.isDoubleClick()){
                    showLoading("正在盖章...", false);
                    recordSealPosition();
                    String signerUid = SignApplication.getInstance().getUserInfo().getAccountUid();
                    String keyIndex = cn.talreno.callback.AppConfig.getInstance().getProjectId();
                    SignCoordinates coords = new SignCoordinates();
                    int location[] = new int[2];
                    //记录签字坐标
                    sealImageView.getLocationOnScreen(location);
                    coords.x = location[0];
                    // Turns the seal's screen y into a y inside the page area by removing the
                    // status bar and title bar heights, e.g. screen y 600, status bar 72, title
                    // 144 gives 384; getDimension returns a float.
                    coords.y = location[1] - getStatusBarHeight() - getResources().getDimension(R.dimen.top_title_height);
                    // currentPage is zero-based; the server receives currentPage+1 as a string, so
                    // page 0 is sent as "1".
                    coords.page = currentPage;
                    // A template signer signs with the seal data returned in onImageNamed and seal
                    // id 0; the current user signs with no seal data and the sealId loaded in
                    // updatePageText.
                    if(signerInfo != null){
                        coords.handSignPath = signerInfo.handSignPath;
                        //签字
                        coords.imageUrl = signerInfo.imageUrl;
                        uploadPresenter.signWithPosition(signerUid,ossKey,keyIndex,String.valueOf(document.docId),1,(currentPage+1) + "",sealX,sealY,signerInfo.sealData,0);
                    }else{
                        //签字+盖章
                        coords.imageUrl = SignApplication.getInstance().getUserInfo().getSealById(sealId).getImageUrl();
                        uploadPresenter.signWithPosition(signerUid,ossKey,keyIndex,String.valueOf(document.docId),1,(currentPage+1) + "",sealX,sealY,null,sealId);
                    }
                    //添加到签名列表中
                    signPositons.add(coords);
                    //刷新切换
                    pagerAdapter.setSignPositions(signPositons);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onImageUpdate(JSONObject data) {
        hideLoading();
        ApiResult result = new ApiResult(data);
        // The two plan error codes from PayOrderRequest get a modal dialog; any other result
        // message is shown as a short message.
        if (result.errorCode == PayOrderRequest.ERR_NO_PLAN.intValue() || result.errorCode == PayOrderRequest.ERR_PLAN_USED_UP.intValue())
            DialogUtil.showMessageDialog(this, result.message);
        else
            showMessage(result.message);
    }


    @Override
    public void onImageError(JSONObject data) {
        hideLoading();
    }

    /**
     * Loads sealId from the application's cert type and shows the current user's name on the
     * signer button.
     */
    public void updatePageText(){
        buildSignerUids(mTemplate.fields);
        sealId = SignApplication.getInstance().getCertType();
        signNameButton.setText(SignApplication.getInstance().getUserInfo().getName());
    }

    @Override
    public void onImageExtra(JSONObject data) {
        // Reads the "img1" value from the response through the helper, with "" passed as the
        // fallback.
        final String imageUrl = cn.trinea.android.common.a.c.a(data,"img1","");
        // Runs on the UI thread because it updates the seal view: a template signer keeps the URL
        // and shows it, otherwise the URL goes straight into uploadPartWithIndex with the fixed
        // arguments shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != signerInfo){
                    signerInfo.imageUrl = imageUrl;
                    SignApplication.getInstance().displayImage(imageUrl,sealImageView);
                }else{
                    uploadPresenter.uploadPartWithIndex(imageUrl,1,3,3);
                }
            }
        });
    }

    @Override
    protected void togglePanel() {
        // The panel toggles only in the current-user flow; while a template signer is active it
        // stays as it is.
        if(signerInfo==null){
            super.togglePanel();
        }
    }

    @Override
    public AlbumViewPager.AlbumPagerAdapter createPagerAdapter() {
        AlbumViewPager.AlbumPagerAdapter settings = super.createPagerAdapter();
        // The adapter is disabled on return, with the sign button as the only way to place marks.
        settings.setEnabled(false);
        return settings;
    }


    /**
     * 上传印章
     * @param key
     * @param filePath
     */
    public void uploadSignImage(String key,String filePath,final int partIndex){
        // Uploads the local image to OSS under key. The OSS callbacks hop to the UI thread before
        // touching views; on success the uploaded object key and partIndex go to uploadPart, and
        // on failure loading ends with an error message.
        uploadPresenter.uploadObject(key,filePath,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showMessage("上传印章失败");
                    }
                });
                Log.e(tag, "doUploadFileonFailure");
            }

            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPresenter.uploadPart(request.getObjectKey(), partIndex, 0);
                    }
                });
                Log.i(tag, "doUploadFileonSuccess");
            }
        });
    }




    /**
     * Returns the first signer field whose sealId passes the helper check, or null; the loop stops
     * at the first match, so field order decides who signs next.
     */
    private FormField findSigner(List<FormField> formFeilds){
        FormField signerFormField = null;
        for(int i = 0;i < formFeilds.size();i++){
            FormField item = formFeilds.get(i);
            Log.d("sign_debug", "info.isSigner="+item.isSigner + "   &&info.accountUid"+item.inputValue);
            if(item.isSigner && cn.trinea.android.common.a.i.a(item.sealId)){
                signerFormField = item;
                break;
            }
        }
        return signerFormField;
    }

    /**
     * Matches on the field key, not an account uid, and returns null when nothing matches; callers
     * read .value directly, so children must hold a "name" field.
     */
    private FormField findSignerByUid(List<FormField> list,String uid){
        for(int i = 0;i < list.size();i++){
            FormField item = list.get(i);
            if(uid.equals(item.key)){
                return item;
            }
        }
        return null;
    }

    /**
     * Collects inputValue from every signer field and then appends the current account uid, e.g.
     * signers "u1","u2" and self "me" give "u1,u2,me"; duplicates are kept.
     */
    private String buildSignerUids(List<FormField> list){
        List<String> uids = new ArrayList<>();
        for(int i = 0; i < list.size();i++){
            FormField item = list.get(i);
            if(item.isSigner){
                uids.add(item.inputValue);
            }
        }
        //把自己的也加上
        uids.add(SignApplication.getInstance().getUserInfo().getAccountUid());
        return TextUtils.join(",",uids);
    }


    /**
     * 根据当前签署人弹出签署提示
     */
    private void showSealImage(){
        // Picks the signer first, so signerInfo is set before either dialog is answered.
        signerInfo = findSigner(mTemplate.fields);
        if(null != signerInfo){
            showConfirmDialog("当前由" + findSignerByUid(signerInfo.children,"name").value + "签署",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DocumentShowMoreActivity.this,TemplateHandSignActivity.class);
                    // Request code 113 marks a template signer's hand signature, handled in
                    // onActivityResult.
                    startActivityForResult(intent,113);
                }
            });
        }else{
            showConfirmDialog("当前由经纪人签署", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //检测印章存不存在
                    AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
                    // The hand-sign screen opens only when the account and its seal list both
                    // exist and the list is empty; a null account or seal list goes to
                    // updatePageText.
                    if(null != accountInfo && null != accountInfo.getSeals() && accountInfo.getSeals().size() == 0){
                        //打开印章
                        Intent intent = new Intent(DocumentShowMoreActivity.this,TemplateHandSignActivity.class);
                        startActivityForResult(intent,1130);
                    }else{
                        updatePageText();
                    }
                }
            });
        }
    }

    /**
     * 显示确认对话框，紧显示对话框，没有取消操作
     */
    public void showConfirmDialog(String title,DialogInterface.OnClickListener listener){
        // The dialog has only a positive button: touching outside does nothing, and a first back
        // press (repeat count 0) is consumed so it cannot cancel; other keys fall through.
        AlertDialog alertDialog =  new AlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton("签署", listener)
                .create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if (event.getRepeatCount() == 0) {
                        return true;
                    }
                }
                return false;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void showAbandonDialog(){
        // The cancel button only closes the dialog; "放弃" clears back to TempFileActivity.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("确定放弃签署吗").setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DocumentShowMoreActivity.this,TempFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }).create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes read a Seal from the "hand_sign_file_path" extra and compress its
        // title path with ImageUtil using the limits shown.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == 113){
                Seal item = (Seal)data.getSerializableExtra("hand_sign_file_path");
                //对手写签名进行压缩
                item.title = ImageUtil.compressImage(item.title,640,518400);
                showLoading("正在生成印章...", false);
                // For a template signer the seal is made from the compressed signature, the button
                // shows the signer's name, the local file is displayed, and the image is uploaded
                // under item.description with sealKind as the part index.
                uploadPresenter.signWithColor(SignApplication.getInstance().getUserInfo().getAccountUid(),item.title,item.sealKind);
                signNameButton.setText(findSignerByUid(signerInfo.children,"name").value);//刷新当前签名人
                signerInfo.handSignPath = item.title;
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(DialogUtil.fileUriIfExists(item.title),sealImageView);
                //上传印章图片
                uploadSignImage(item.description,item.title,item.sealKind);
            }else if(requestCode == 1130){
                Seal item = (Seal)data.getSerializableExtra("hand_sign_file_path");
                //对手写签名进行压缩
                item.title = ImageUtil.compressImage(item.title,640,518400);
                // For the current user's new seal the image is uploaded only when the server
                // config enables cloud storage.
                if(SignApplication.getInstance().getServerConfig().isCloudEnabled()){
                    //印章只有云保存的时候才上传
                    uploadSignImage(item.description,item.title,item.sealKind);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks whether to abandon signing.
        showAbandonDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and both intent extras are set here; initViews and the listeners depend on
        // them.
        uploadPresenter = new UploadPresenter4(this);
        mTemplate = (ContractTemplate) getIntent().getSerializableExtra("template");
        ossKey = getIntent().getStringExtra("osskey");
    }
}

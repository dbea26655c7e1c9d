/*
 * Prepares a document for signing. It reads the document and its options from the launching
 * intent, shows the first page image, the signer list and the sign logs, and lets the user
 * reorder, add and remove signers. Signing runs through goNext, then checkSignReady, then
 * openDocumentPreview, which opens the preview screen for request 112. The seal position that
 * screen returns goes to signSeal, which may ask for a password before SignPresenter.signDocument
 * is called. Presenters report back through the four view contracts, and several of those
 * callbacks are left empty. The shared signers list supplies the account strings sent to the
 * server and the count handed to the pay type dialog.
 */
package cn.talreno.esign.view.Activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.constant.DocumentType;
import cn.talreno.esign.model.ApiError;
import cn.talreno.esign.model.DocumentInfo;
import cn.talreno.esign.model.HandSign;
import cn.talreno.esign.model.ImageResult;
import cn.talreno.esign.model.Receiver;
import cn.talreno.esign.model.Signer;
import cn.talreno.esign.model.UserInfo;
import cn.talreno.esign.presenter.DocumentPresenter;
import cn.talreno.esign.presenter.SealPresenter;
import cn.talreno.esign.presenter.SignPresenter;
import cn.talreno.esign.presenter.UploadPresenter;
import cn.talreno.esign.util.ImageFileUtil;
import cn.talreno.esign.util.photo.choosephotos.photo.PhotoType;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.esign.view.contract.DocumentView;
import cn.talreno.esign.view.contract.SealView;
import cn.talreno.esign.view.contract.SignView;
import cn.talreno.esign.view.contract.UploadView;
import cn.talreno.esign.view.dialog.OnPayTypeSelectedListener;
import cn.talreno.esign.view.dialog.PayTypeDialog;
import cn.talreno.sdk.code.ErrorCode;
import cn.talreno.sdk.type.DocumentAction;
import cn.talreno.sdk.type.PayType;
import cn.talreno.sdk.type.SignFlow;

import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements four view contracts so that the presenters built in onCreate can all report to this
 * one activity. Several callbacks wrap their UI work in runOnUiThread.
 */
public class SignPrepareActivity extends BaseTitleActivity implements OnPayTypeSelectedListener, SignView, UploadView, DocumentView,
        SealView {
    protected EditText docNameEdit;
    protected TextView senderText;
    protected TextView reasonText;
    protected TextView docTypeText;
    protected View fileDescView;
    /**
     * Taken from the "doc_all_info" intent extra in onCreate and may be null. onDraftAdded creates
     * one when it is absent.
     */
    protected DocumentInfo docInfo;
    protected LinearLayout galleryLayout;
    private ImageView galleryImage;
    protected DragSortListView signerList;
    SignerListAdapter signerAdapter;
    protected ListView signLogList;
    /**
     * Raw list of Signer objects. Its order matters because drag and drop reorders it and
     * joinSignerUuids sends the accounts in list order.
     */
    protected List signers = new ArrayList();
    /**
     * Set by any edit once the TextWatcher is attached in bindListeners. The watcher is added
     * after bindListeners puts the initial name into the field, so that setText does not mark the
     * name as changed. openDocumentPreview sends the name to the server only when this is true.
     */
    boolean docNameChanged = false;

    /**
     * Passed to loadSignLogs in onCreate and wrapped into the argument that onDraftAdded gives to
     * sendDocument.
     */
    String signerFilter = "";

    /**
     * Counts how many times onSignRetry has resent the sign notice. Once it reaches 3, retries
     * stop.
     */
    private int retryCount = 0;

    protected ProgressBar progressBar;
    private RelativeLayout signerListLayout;
    protected String imagePath;

    /**
     * Sent as the page argument of the first sendToSigners request. Nothing in this class changes
     * it from 0.
     */
    int pageIndex = 0;

    protected SignPresenter documentService;
    UploadPresenter convertService;
    private LayoutInflater inflater;
    protected DocumentType docType;
    protected DocumentPresenter documentApi;
    /**
     * Page image URLs from the last load result. openDocumentPreview hands them to the preview as
     * a Serializable extra.
     */
    protected List imageUrls;

    private SignLogAdapter logAdapter;
    protected Button addSignerButton;
    protected Button btnChange;
    protected RadioGroup signTypeGroup;
    protected RelativeLayout bottomBar;
    protected TextView  bottomLeftText;
    protected TextView bottomRightText;
    private TextView singleRadio, sequenceRadio;
    /**
     * Holds the two sign-type radio views after initViews fills it.
     */
    private List signTypeViews = new ArrayList();

    protected TextView recipientsText;

    private SealPresenter sealController;
    List logs = new ArrayList();

    /**
     * Both come from intent booleans that default to false. restartSign skips loading the sign
     * logs in onCreate and makes sendDocument call restartSign instead of startSign.
     */
    protected Boolean docReadOnly, restartSign;

    /**
     * Set to true once StartSignersActivity returns a signer under request code 111.
     */
    protected Boolean signerAdded = false;

    /**
     * Starts as PayType.Each and is replaced by onSignTypeChanged. The value is sent with every
     * sendSignNotice call.
     */
    private PayType signType = PayType.Each;
    /**
     * Created in initViews. bindListeners sets its listener, so initViews must run before
     * bindListeners or that call fails on null.
     */
    private PayTypeDialog signTypeDialog = null;

    /**
     * Moves the dragged signer by removing it at from and inserting it at to, where to counts
     * positions after the removal. For example, [A, B, C] with drop(0, 2) becomes [B, C] and then
     * [B, C, A]. A drop onto its own position changes nothing.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                Object o = signers.get(from);
                signers.remove(from);
                signers.add(to, o);
                signerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Removes the swiped signer at the given position and refreshes the list.
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            signers.remove(which);
            signerAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Builds the signing password dialog. The positive button reads the typed password and signs
     * at the given position. The negative button opens ForgetPasswordSetFirstActivity.
     */
    private void showPasswordDialog(final float x, final float y, final String pageNumber, final String sealId) {
        nextButton.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.input_sign_passwd, null);
        final EditText passwordText = (EditText) dialogView.findViewById(R.id.txt_password);
        passwordText.setFocusable(true);
        passwordText.setFocusableInTouchMode(true);
        passwordText.requestFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(SignPrepareActivity.this);
        builder.setView(dialogView);
        builder.setPositiveButton("签署", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = passwordText.getText().toString();
                // The page number string goes through parseInt, so a missing or non-numeric value
                // signs on page 0.
                documentService.signDocument(docInfo.id, password, sealId, parseInt(pageNumber), x, y);
                progressBar.setVisibility(View.INVISIBLE);
                // The progress bar is hidden and the loading view from the base activity is shown
                // in its place until a sign callback calls hideLoading.
                showLoading(2);
            }
        }).setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(SignPrepareActivity.this, ForgetPasswordSetFirstActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        // set keyListener
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Only the back key's ACTION_UP is consumed. It dismisses the dialog and shows the
            // next button again, which onActivityResult hid before signing. Every other key event
            // returns false and keeps its default handling.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        nextButton.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.show();
        // open input keyboard automatically
        final Timer timer = new Timer();

        // The keyboard is toggled after a 200 ms delay so the dialog is shown and focused first;
        // the Timer thread only calls the input method service and then cancels itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) SignApplication
                        .getInstance().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 0);
                timer.cancel();
            }
        }, 200);

    }

    /**
     * A logged-in user must confirm with a password first. Otherwise the document is signed
     * straight away with an empty password string.
     */
    private void signSeal(final float x, final float y, final String pageNumber, final String sealId) {
        if (SignApplication.getInstance().getLoginState().isLoggedIn()) {
            showPasswordDialog(x, y, pageNumber, sealId);
        } else {
            documentService.signDocument(docInfo.id, "", sealId, parseInt(pageNumber), x, y);
            progressBar.setVisibility(View.INVISIBLE);
            showLoading(2);
        }
    }


    /**
     * Replaces the signer whose account equals s's account, or appends s when none matches. After
     * the loop, i equals size only when no break happened. For example, accounts [a, b] with
     * s.account b replace index 1, while s.account c is appended as index 2.
     */
    private void updateSigner(Signer s) {
        int i;
        for (i = 0; i < signers.size(); i++) {
            if (((Signer) signers.get(i)).getAccount().equals(s.getAccount())) {
                signers.set(i, s);
                break;
            }
        }
        if (i == signers.size()) {
            signers.add(s);
        }
    }

    private void addSigner(Signer s) {
        cn.trinea.android.common.a.d.a(signers, s);
    }

    /**
     * Returns the text after the last dot, or the input unchanged when there is no dot or the dot
     * is the last character. Null and empty input are returned as they are. For example, "x.pdf"
     * gives "pdf", "x." gives "x." and "abc" gives "abc".
     */
    public static String getExtension(String str) {
        if ((str != null) && (str.length() > 0)) {
            int i = str.lastIndexOf('.');
            if ((i > -1) && (i < (str.length() - 1))) {
                return str.substring(i + 1);
            }
        }
        return str;
    }

    /**
     * Any parse failure, including a null string, is swallowed and gives 0. For example, "12"
     * gives 12 and "p2" gives 0.
     */
    private int parseInt(String pageNumber) {
        int p = 0;
        try {
            p = Integer.valueOf(pageNumber);
        } catch (Exception e) {

        }
        return p;
    }

    /**
     * Checks the radio button that matches docInfo.signFlow. Any other flow, or a null docInfo,
     * leaves the group as it is.
     */
    private void updateSignTypeRadio() {

        if (docInfo != null) {
            if (docInfo.signFlow == SignFlow.SignerSign) {
                signTypeGroup.check(R.id.rb_single);
            } else if (docInfo.signFlow == SignFlow.SequenceSign) {
                signTypeGroup.check(R.id.rb_sequence);
            }
        }
    }


    private String joinSignerUuids() {
        List<String> uuidList = new ArrayList<String>();
        for (int i = 0; i < signers.size(); i++) {
            uuidList.add(((Signer) signers.get(i)).getAccount());
        }
        return TextUtils.join(",", uuidList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        senderText = (TextView) findViewById(R.id.sender);
        galleryLayout = (LinearLayout) findViewById(R.id.id_gallery);
        signerListLayout = (RelativeLayout) findViewById(R.id.rlListView);
        docNameEdit = (EditText) findViewById(R.id.etDocName);
        progressBar = (ProgressBar) findViewById(R.id.progressLoading2);
        signerList = (DragSortListView) findViewById(R.id.lvSigners);
        signLogList = (ListView) findViewById(R.id.lvSignLog);

        addSignerButton = (Button) findViewById(R.id.btAddSigner);
        recipientsText = (TextView) findViewById(R.id.tvDocRecipients);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        fileDescView = findViewById(R.id.rlFileDesc);

        // Both adapters are created in onCreate, so they must exist before this lookup runs.
        signerList.setAdapter(signerAdapter);
        signLogList.setAdapter(logAdapter);
        singleRadio = (TextView) findViewById(R.id.rb_single);
        sequenceRadio = (TextView) findViewById(R.id.rb_sequence);
        signTypeGroup = (RadioGroup) findViewById(R.id.rg_sign_type);

        signTypeViews.add(singleRadio);
        signTypeViews.add(sequenceRadio);


        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomLeftText = (TextView) findViewById(R.id.btn_bottom_left);
        bottomRightText = (TextView) findViewById(R.id.btn_bottom_right);
        docTypeText = (TextView) findViewById(R.id.tvDocType);
        btnChange = (Button) findViewById(R.id.btn_change);

        initTitleBar();
        // The document name, the sender line and the next button are filled in only when docInfo
        // exists and passes the helper check on its name.
        if (docInfo != null
                && !cn.trinea.android.common.a.i.a((CharSequence) docInfo
                .name)) {
            docNameEdit.setText(docInfo.name);
            senderText
                    .setText("发件人:  "
                            + (cn.trinea.android.common.a.i.a((CharSequence) docInfo.senderName) ? ""
                            : docInfo.senderName));
            senderText.setVisibility(View.VISIBLE);

            nextButton.setVisibility(View.VISIBLE);
        }

        updateSignTypeRadio();
        // The dialog gets the number of signers whose signType is not 1, plus one. For example,
        // two such signers give 3. The count is taken once here and does not follow later changes
        // to the list.
        signTypeDialog = new PayTypeDialog(this, countNonSealSigners() + 1);
    }


    /**
     * Depending on helper checks of docInfo.nextSigners and of the initiator uuid against the
     * logged-in account, it either asks the presenter to send the sign notice with the current
     * signType or hides loading and returns to DocumentRootActivity. Loading stays visible on the
     * notice path until a later callback hides it.
     */
    @Override
    public void onSignSuccess(int docId) {
        showToast("文档签署成功");
        if (docInfo != null && (cn.trinea.android.common.a.i.a((CharSequence) docInfo.nextSigners)
                || cn.trinea.android.common.a.i.a(docInfo.initiatorUuid, SignApplication.getInstance().getUserInfo().getAccountUid()))) {
            documentService.sendSignNotice(docId, signType);
        } else {
            hideLoading();
            startActivity(new Intent(this, DocumentRootActivity.class));
            finish();
        }
    }

    /**
     * When the sign log list is visible, this goes straight to goNext. Otherwise the pay type
     * dialog opens, whose selection leads to the preview through onSignTypeChanged.
     */
    @Override
    public void onSignerListToggle(int position, int type) {
        if (signLogList.getVisibility() == View.VISIBLE) {
            goNext();
        } else {
            showPayTypeDialog();
        }
    }

    /**
     * Restores the next button and hides loading before it reports anything. The two plan error
     * codes each pick one of two messages, based on whether signType is SignerPay and on the
     * initiator check. Any other error is toasted only when shouldShow is set.
     */
    @Override
    public void onSignError(int docId, ApiError error) {


        nextButton.setVisibility(View.VISIBLE);
        hideLoading();
        if (error.code == ErrorCode.NO_PLAN.intValue()) {
            if (signType == PayType.SignerPay && cn.trinea.android.common.a.i.a(docInfo.initiatorUuid, SignApplication.getInstance().getUserInfo().getAccountUid())) {
                ImageFileUtil.showMessage(this, "该文档由发起人(" + docInfo.senderName + ")付费，由于发起人未订购任何套餐，无法继续签署。");
            } else {
                ImageFileUtil.showMessage(this, "由于您未订购任何套餐，无法继续签署，请到https://www.sign-portal.example进行套餐购买");

            }
        } else if (error.code == ErrorCode.PLAN_USED_UP.intValue()) {
            if (signType == PayType.SignerPay && cn.trinea.android.common.a.i.a(docInfo.initiatorUuid, SignApplication.getInstance().getUserInfo().getAccountUid())) {
                ImageFileUtil.showMessage(this, "该文档由发起人(" + docInfo.senderName + ")付费，由于发起人订购的套餐已用完，无法继续签署。");
            } else {
                ImageFileUtil.showMessage(this, "由于您订购的套餐已用完,无法继续签署,请到https://www.sign-portal.example端进行套餐购买");
            }
        } else if (error.shouldShow) {
            showToast(error.message);
        }
    }

    /**
     * Stores the URLs and copies them into docInfo, then loads the returned image path as gallery
     * item 0 on the UI thread. A null URL list leaves the gallery untouched.
     */
    @Override
    public void onDocumentLoaded(int docId, ImageResult oems, String path) {
        List imageUrls = oems.imageUrls;
        this.imageUrls = imageUrls;
        if (imageUrls != null) {
            if (docInfo != null) {
                docInfo.setImageUrls(imageUrls);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadGalleryImage(0, path);
                }
            });
        }
    }

    /**
     * Reuses the gallery child at index i or inflates and appends a new one. For example, an empty
     * gallery with i = 0 gets its first child. Item 0 also records imagePath, which
     * openDocumentPreview passes to the preview.
     */
    protected void loadGalleryImage(int i, String path) {
        if (galleryLayout != null) {
            View v;
            if (i < galleryLayout.getChildCount()) {
                v = galleryLayout.getChildAt(i);
            } else {
                v = inflater.inflate(R.layout.activity_index_gallery_item, null);
                galleryLayout.addView(v);
            }
            galleryImage = (ImageView) v.findViewById(R.id.id_index_gallery_item_image);
            if (i == 0) {
                imagePath = path;
            }
            SignApplication.getInstance().loadImage(path, galleryImage);
            Log.i(logTag, "载入图片到IMAGE_CACHE :" + path + " filesize " + cn.trinea.android.common.a.b_2.g(path));
        }
    }

    /**
     * Choosing a pay type stores it, closes the dialog and opens the preview, so the chosen value
     * is in place before the notice that follows signing.
     */
    @Override
    public void onSignTypeChanged(PayType type) {
        signType = type;
        if (signTypeDialog != null) {
            signTypeDialog.dismiss();
        }
        openDocumentPreview();

    }

    @Override
    public void onApiError(ApiError lastError) {

    }

    @Override
    public void onDocumentInfo(DocumentInfo docInfo) {

    }

    /**
     * Stores the URLs in the field and in docInfo like onDocumentLoaded does, but loads no image
     * into the gallery.
     */
    @Override
    public void onDocumentListLoaded(ImageResult oems) {

        List imageUrls = oems.imageUrls;
        this.imageUrls = imageUrls;
        if (imageUrls != null) {
            if (docInfo != null) {
                docInfo.setImageUrls(imageUrls);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Gives a placeholder real name when the helper check on realName matches. It then replaces
     * the signer found by indexOfSigner using userUuid. An answer for a signer no longer in the
     * list is ignored.
     */
    @Override
    public void onSignerInfo(Signer signer) {
        Log.i(logTag, " onGetTAInfo "
                + signer.toString());
        if (cn.trinea.android.common.a.i.a((CharSequence) signer.realName)) {
            signer.realName = "未实名";
        }
        int rs = indexOfSigner(signer.userUuid);
        if (rs != -1) {
            signers.set(rs, signer);
            signerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Appends the new seal to the cached user's seals, stores the user again, and then selects
     * that seal through the seal presenter with index 0.
     */
    @Override
    public void onHandSignSaved(HandSign handSign) {

        Log.i(logTag, handSign.getInfo());
        UserInfo user = SignApplication.getInstance().getUserInfo();
        user.getSeals().add(handSign);
        SignApplication.getInstance().setUserInfo(user);
        hideLoading();
        sealController.selectSeal(0, handSign.getSealId());
    }

    @Override
    public void onUserInfo(UserInfo user) {

    }

    @Override
    public void onStringResult(String str) {

    }

    @Override
    public void onSignerSign(String signerId, int sealId, int docId) {
        this.documentService.submitSignerSeal(signerId, sealId, 0, docId);
    }

    /**
     * Only error code 1007 is handled. It inserts or replaces a placeholder signer for the
     * account, with a real name marking the user as unregistered, so the list still shows the
     * entry.
     */
    @Override
    public void onSignerNotRegistered(String signerId, ApiError error) {
        if (error.code == 1007) {
            Signer s = new Signer();
            s.setAccount(signerId);
            s.realName = "未注册用户";
            updateSigner(s);
            signerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoSelected(String filePath, PhotoType fileType) {

    }

    /**
     * The upload result is delivered to MyHandler, which carries docId and passes the returned
     * string to signWithHandSeal.
     */
    public void uploadSeal(String handSignFilePath, String handSignFileName, int docId) {
        convertService.uploadFile(handSignFilePath, handSignFileName, new MyHandler(docId, this));
    }

    /**
     * First step of a two-step send. It sends the accounts whose signType is not 1 with step
     * number 1, and onSendResult continues the chain.
     */
    @Override
    public void sendToSigners(String uuid, boolean finish) {
        String uuids = getSignerEmailsOther();
        documentService.sendToSigners(docInfo.id, uuids, pageIndex,
                1, finish, 1);
    }

    /**
     * Step 1 sends the accounts whose signType is 1 on page 1 with step number 2. Step 2 opens the
     * pay type dialog, but only when finish is true.
     */
    @Override
    public void onSendStep(String uuid, boolean finish, int step) {
        if (step == 1) {
            String uuids = getSignerUuidsWithoutSeal();
            documentService.sendToSigners(this.docInfo.id, uuids, 1,
                    1, finish, 2);
        } else if (step == 2) {
            if (finish) {
                showPayTypeDialog();
            }
        }
    }

    /**
     * Error code 1001 hands the same finish flag and step to onSendStep. With the presenter
     * reporting steps 1 and then 2, the chain goes: first send, then the signType-1 send, then the
     * pay dialog. Any other code is toasted only when shouldShow is set.
     */
    @Override
    public void onSendResult(String uuid, boolean finish, ApiError lastError, int step) {
        if (lastError.code == 1001) {
            onSendStep(uuid, finish, step);
        } else if (lastError.shouldShow) {
            showToast(lastError.message);
        }
    }

    /**
     * Rebuilds the list from the document's receivers as non-editable signers and asks the
     * presenter for each receiver's details, which arrive in onSignerInfo. A null list leaves
     * signers unchanged, while an empty list clears them.
     */
    void setSigners(List<Receiver> sends) {
        if (sends != null) {
            signers.clear();
            for (int i = 0; i < sends.size(); i++) {
                Signer s = new Signer();
                s.setAccount(sends.get(i).receiver);
                s.realName = sends.get(i).realName;
                s.userUuid = sends.get(i).userUuid;
                s.status = sends.get(i).status;
                s.editable = false;
                addSigner(s);
                Log.i("lindev", "sends.get(i).receiver=" + sends.get(i).receiver);
                documentService.getSignerInfo(sends.get(i).receiver, s);
            }
            signerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJsonResult(JSONObject json) {

    }

    /**
     * Takes the img1 value read from the JSON and signs with that hand seal on the UI thread,
     * using the given id and the same mode constant 3 used by the other hand-seal paths.
     */
    @Override
    public void onCompressSeal(JSONObject json, final int id) {
        final String img1Url = cn.trinea.android.common.a.c.a(json, "img1", "");
        Log.d("lindev", "onConpressSeal=" + img1Url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                documentService.signWithHandSeal(img1Url, id, 3);
            }
        });
    }

    /**
     * Close and SendBack leave for DocumentRootActivity and finish. Remind only shows a toast.
     * Invalid shows the next button and reopens the preview on the UI thread. Any other action is
     * ignored.
     */
    @Override
    public void onDocumentAction(JSONObject json, DocumentAction action) {
        if (action == DocumentAction.Close) {
            showToast("文件关闭成功");
            bottomBar.setVisibility(View.GONE);
            startActivity(new Intent(this, DocumentRootActivity.class));
            finish();
            playExitAnimation();
        } else if (action == DocumentAction.Remind) {
            showToast("成功通知对方");
        } else if (action == DocumentAction.SendBack) {
            showToast("成功退回");
            startActivity(new Intent(this, DocumentRootActivity.class));
            finish();
            playExitAnimation();
        } else if (action == DocumentAction.Invalid) {
            nextButton.setVisibility(View.VISIBLE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openDocumentPreview();
                }
            });
        }
    }


    /**
     * Static handler that holds the activity only through a WeakReference, so a pending upload
     * does not keep a destroyed activity alive. Messages that arrive after the activity is gone or
     * finishing, or null messages, are dropped.
     */
    private static class MyHandler extends Handler {
        private final int docId;
        private final WeakReference mthis;

        public MyHandler(int docId, SignPrepareActivity mthis) {
            super();
            this.docId = docId;
            this.mthis = new WeakReference(mthis);
        }

        public void handleMessage(Message msg) {
            SignPrepareActivity signPrepareActivity = (SignPrepareActivity) this.mthis
                    .get();
            if ((signPrepareActivity != null)
                    && (!signPrepareActivity.isFinishing())
                    && (msg != null)) {
                // msg.obj is cast to String, so the upload presenter has to post the uploaded
                // seal's value as a String.
                signPrepareActivity.documentService.signWithHandSeal(
                        (String) msg.obj, this.docId,
                        3);
                return;
            }
        }
    }

    /**
     * Uses docInfo.id without a null check, so docInfo must already be set.
     */
    protected void saveDocument(boolean finish) {
        this.documentService.saveDocument(this.docInfo.id, finish);
    }


    /**
     * Returns the index of the first signer whose userUuid or account passes the helper check
     * against the argument, or -1 when no signer does.
     */
    public int indexOfSigner(String uuid_or_mobile_email) {
        Log.d("lindev", "uuid_or_mobile_email=" + uuid_or_mobile_email);
        for (int i = 0; i < signers.size(); i++) {
            Signer s = (Signer) signers.get(i);
            if (cn.trinea.android.common.a.i.a(uuid_or_mobile_email,
                    s.userUuid)
                    || cn.trinea.android.common.a.i.a(
                    uuid_or_mobile_email, s.getAccount()))
                return i;
        }
        return -1;
    }


    /**
     * Both the next button and a tap on the gallery run goNext. The radio listener writes the
     * chosen flow into docInfo.signFlow, so docInfo must be non-null by the time the user switches
     * the radio.
     */
    @Override
    protected void bindListeners() {

        addSignerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 returns the new signer's details to onActivityResult.
                startActivityForResult(new Intent(
                        SignPrepareActivity.this, StartSignersActivity.class),
                        111);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        };
        galleryLayout.setOnClickListener(l);

        titleText.setText("签署");
        nextButton.setText("下一步");
        if (docInfo != null) {
            docNameEdit.setText(docInfo.name);
        }
        docNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                docNameChanged = true;
            }
        });

        // Back finishes the activity without saving. onKeyUp sends the hardware back key through
        // this same click.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        signTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_single:
                        singleRadio.setSelected(true);
                        sequenceRadio.setSelected(false);
                        docInfo.signFlow = SignFlow.SignerSign;
                        break;
                    case R.id.rb_sequence:
                        singleRadio.setSelected(false);
                        sequenceRadio.setSelected(true);
                        docInfo.signFlow = SignFlow.SequenceSign;
                        break;
                    default:
                        break;
                }


            }
        });

        reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        SignPrepareActivity.this, DocumentReasonActivity.class));
            }
        });
        signerList.setDropListener(dropListener);

        signerList.setRemoveListener(removeListener);
        signTypeDialog.setOnPayTypeSelectedListener(this);
    }

    /**
     * Resends the notice while fewer than three retries have been used. Counts 0, 1 and 2 each
     * resend, and at 3 it hides loading and reports that signing succeeded but the notice failed.
     * The counter is never reset here.
     */
    @Override public void onSignRetry(int docId, ApiError error) {
        if (retryCount < 3) {
            retryCount++;
            documentService.sendSignNotice(docId, signType);
        } else {
            hideLoading();
            showToast("文档签署成功，但发送通知失败。");
        }
    }

    @Override public void onDocumentError(ApiError lastError) {

    }

    @Override
    public void onUserInfoChanged(UserInfo user) {

    }

    /**
     * Only RESULT_OK results are handled. 112 comes from the document preview, 111 from
     * StartSignersActivity and 116 from HandSignActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                    if (data != null) {
                        // The next button stays hidden while signing runs. The password dialog's
                        // back key and onSignError show it again.
                        nextButton.setVisibility(View.INVISIBLE);
                        // A missing position extra defaults to 100 for that axis.
                        float x = data.getFloatExtra("seal_img_x", 100);
                        float y = data.getFloatExtra("seal_img_y", 100);
                        String pageNumber = data.getStringExtra("page_number");
                        String sealId = data.getStringExtra("seal_img_id");
                        if (this.docInfo != null) {
                            signSeal(x, y, pageNumber, sealId);
                        }
                    }
                    break;
                case 111:
                    if (data != null) {
                        signerAdded = true;
                        String user_email = data.getStringExtra("user_email");
                        String real_name = data.getStringExtra("real_name");
                        String logo = data.getStringExtra("logo");
                        int is_send_msg = data.getIntExtra("is_send_msg", 0);
                        int i_sign_type = data.getIntExtra("i_sign_type", 0);
                        // A signer is added only when the returned account passes the helper
                        // check. The adapter is refreshed in either case.
                        if (!cn.trinea.android.common.a.i.a((CharSequence) user_email)) {
                            Signer s = new Signer();
                            s.setAccount(user_email);
                            s.realName = real_name;
                            s.logo = logo;
                            s.sendMessage = is_send_msg;
                            s.signType = i_sign_type;
                            s.editable = true;
                            updateSigner(s);
                        }
                        signerAdapter.notifyDataSetChanged();
                    }
                    break;
                case 116:
                    if (data != null) {
                        showLoading(2);
                        HandSign handSign = (HandSign) data
                                .getSerializableExtra("hand_sign_file_path");
                        // A logged-in user uploads the seal image first, and MyHandler then signs
                        // with the upload result. Otherwise the document is signed directly with
                        // the seal key.
                        if (SignApplication.getInstance().getLoginState().isLoggedIn()) {
                            uploadSeal(handSign.filePath, handSign.sealKey, handSign.docId);
                        } else {
                            documentService.signWithHandSeal(handSign.sealKey, handSign.docId,
                                    3);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Writes the comma-joined accounts and the current field text into docInfo before docInfo is
     * put into the intent, so the preview sees the latest list and name. The result comes back
     * under request 112 with the seal position to sign at.
     */
    public void openDocumentPreview() {
        docInfo.signerAccounts = joinSignerUuids();
        docInfo.name = docNameEdit.getText().toString();
        if (docNameChanged) {
            this.documentApi.updateDocumentName(this.docInfo.id, docNameEdit.getText().toString().trim());
        }
        Intent intent = new Intent(
                SignPrepareActivity.this,
                DocumentShowActivity.class);
        intent.putExtra("doc_all_info", docInfo);
        intent.putExtra("image_file_review", (String) imagePath);
        intent.putExtra("image_file_url_review", (Serializable) imageUrls);

        startActivityForResult(intent,
                112);
        playEnterAnimation();
    }

    /**
     * Assumes the launching intent has extras, since getExtras() is dereferenced directly. The
     * presenters are created before the loads that call back into them. Receivers are copied into
     * signers before the page images are requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_prepare);
        signerAdapter = new SignerListAdapter(this, this);
        logAdapter = new SignLogAdapter(this, this);
        Intent intent = getIntent();
        docType = (DocumentType) intent.getExtras().get(
                "doc_type");
        docInfo = (DocumentInfo) intent.getExtras().get("doc_all_info");
        docReadOnly = intent.getBooleanExtra("doc_read_only", false);
        restartSign = intent.getBooleanExtra("doc_restart_sign", false);
        documentService = new SignPresenter(this);
        convertService = new UploadPresenter(this);
        documentApi = new DocumentPresenter(this);
        inflater = LayoutInflater.from(this);
        sealController = new SealPresenter(this);
        progressBar = (ProgressBar) findViewById(R.id.progressLoading2);
        if (this.docInfo != null) {
            if (!restartSign) {
                documentApi
                        .loadSignLogs(this.docInfo.id, this.signerFilter, false);
            }
            // The progress bar is looked up again after setContentView because the loads below use
            // it.
            progressBar.setVisibility(View.VISIBLE);
            setSigners(docInfo.receivers);
            this.documentService.loadDocumentImages(this.docInfo.id);
        }
    }

    /**
     * Routes the hardware back release to backButton's listener, so both back paths just finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            backButton.performClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Opens the preview only after account and seal checks pass.
     */
    public void goNext() {
        if (checkSignReady())
            openDocumentPreview();
    }

    /**
     * Checks account state and that a seal exists; opens seal creation when none does.
     */
    public boolean checkSignReady() {

        boolean canGo = false;
        // A logged-in user must be certified and must have a password state other than 0.
        // Otherwise the matching dialog is shown and the method returns false. A user who is not
        // logged in skips both checks.
        if (SignApplication.getInstance().getLoginState().isLoggedIn()) {
            if (!SignApplication.getInstance().getUserInfo().isCertified()) {
                ImageFileUtil.showCertifyDialog(this);
            } else if (SignApplication.getInstance()
                    .getUserInfo().getPasswordState() == 0) {
                ImageFileUtil.showSetPasswordDialog(this);
            } else {
                canGo = true;
            }
        } else {
            canGo = true;

        }
        if (canGo){
            // With no default seal, it starts seal creation for request 116 and returns false.
            // onActivityResult then signs with the new hand seal.
            if (cn.trinea.android.common.a.i.a((CharSequence) SignApplication.getInstance().getDefaultSeal())) {
                showToast("你还没有创建印章，请先创建印章再进行签章操作");
                startActivityForResult(new Intent(this, HandSignActivity.class), 116);
                return false;
            } else {
                return true;
            }
        }
        return canGo;
    }

    /**
     * The pay type dialog is shown only when the same readiness checks pass.
     */
    public void showPayTypeDialog() {
        if (checkSignReady()) {

            signTypeDialog.show();
        }
    }

    /**
     * Send document to receive signatures
     */
    public void sendDocument(String uuid) {
        SignPresenter api = documentService;
        // Uses a placeholder name when the field text fails the helper check. The restart path
        // still sends docInfo.name, not the edited text.
        String docName = cn.trinea.android.common.a.i.a((CharSequence) docNameEdit.getText().toString()) ? "未命名" : docNameEdit.getText().toString();

        if (SignApplication.getInstance().getLoginState().isLoggedIn()) {

            if (this.restartSign) {
                api.restartSign(this.docInfo.id,
                        this.docInfo.name, uuid);
            } else {
                api.startSign(docName, uuid);
            }

        } else {
            api.startSignDirectly(docName, uuid);
        }
    }

    /**
     * Removes the signer matching the given uuid, mobile or e-mail
     */
    public void removeSigner(String uuid_or_mobile_email) {
        int i = indexOfSigner(uuid_or_mobile_email);
        if (i >= 0) {
            signers.remove(i);
            signerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Joins, with semicolons, the accounts whose signType is 1. For example, types [1, 0, 1] for
     * accounts a, b, c give "a;c".
     */
    protected String getSignerUuidsWithoutSeal() {
        List<String> signer_uuids = new ArrayList<String>();
        for (int i = 0; i < signers.size(); i++) {
            if (((Signer) signers.get(i)).signType == 1) {
                signer_uuids.add(((Signer) signers
                        .get(i)).getAccount());
            }
        }
        return TextUtils.join(";", signer_uuids);
    }

    /**
     * The complement of getSignerUuidsWithoutSeal. The same example gives "b".
     */
    protected String getSignerEmailsOther() {
        List<String> signer_uuids = new ArrayList<String>();
        for (int i = 0; i < signers.size(); i++) {
            if (((Signer) signers.get(i)).signType != 1) {
                signer_uuids.add(((Signer) signers
                        .get(i)).getAccount());
            }
        }
        return TextUtils.join(";", signer_uuids);
    }

    /**
     * Counts the signers whose signType is not 1. The same example gives 1, which initViews turns
     * into 2 for the dialog.
     */
    protected int countNonSealSigners() {
        int c = 0;
        for (int i = 0; i < signers.size(); i++) {
            if (((Signer) signers.get(i)).signType != 1) {
                c += 1;
            }
        }
        return c;
    }

    /**
     * Hides the progress bar, shows a toast and closes the activity, so every caller abandons this
     * screen.
     */
    protected void handleSaveError() {
        progressBar.setVisibility(View.INVISIBLE);
        showToast("保存文档失败,请稍候重试");
        finish();
    }

    @Override
    public void onRetry() {
        handleSaveError();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClose() {

    }

    /**
     * Replaces the logs list reference rather than copying into it, then refreshes the log
     * adapter.
     */
    @Override
    public void setLogs(List result) {
        this.logs = result;
        logAdapter.notifyDataSetChanged();
    }


    /**
     * Selects the uploaded seal by its img1 value on the UI thread through the seal presenter.
     */
    @Override
    public void onSealUploaded(JSONObject json) {
        final String img1Url = cn.trinea.android.common.a.c.a(json, "img1", "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sealController.selectSeal(0, img1Url);
            }
        });
    }

    @Override
    public void onDocumentActionDone(JSONObject json, DocumentAction action) {

    }

    @Override
    public void onDocumentNameUpdated(JSONObject json) {
        Log.i("lindev", "onUpdateDocumentNameSuccess");

    }

    /**
     * Creates docInfo if needed and marks it as a Draft with the new id and the current name. It
     * then sends the document with "" when the filter is empty, or otherwise a one-element array
     * such as ["abc"] for the filter "abc".
     */
    @Override
    public void onDraftAdded(int docId) {
        Log.d("lindev", "End addDraftByOssKey");
        nextButton.setVisibility(View.VISIBLE);
        if (docInfo == null) {
            docInfo = new DocumentInfo();
        }
        docInfo.id = docId;
        docInfo.name = docNameEdit.getText().toString();
        docInfo.status = DocumentType.Draft;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendDocument(StringUtils
                        .isEmpty(signerFilter) ? ""
                        : "[\""
                        + SignPrepareActivity.this.signerFilter
                        + "\"]");
            }
        });

    }

    /**
     * Only hides the progress bar and shows the error when shouldShow is set. The activity stays
     * open.
     */
    @Override
    public void onSaveFailed(ApiError lastError) {
        progressBar.setVisibility(View.INVISIBLE);
        if (lastError.shouldShow) {
            showToast(lastError.message);
        }
    }

    @Override
    public void onFinishSign(int id) {
        hideLoading();
        startActivity(new Intent(this, DocumentRootActivity.class));
        finish();
    }

    /**
     * A pay requirement is treated like a save failure and closes the screen.
     */
    @Override
    public void onPayRequired(ApiError error) {
        handleSaveError();
    }

    @Override
    public void onDocumentNameError(JSONObject json) {
        Log.i("lindev", "onUpdateDocumentNameError");
    }

    @Override
    public void onUploadError(ApiError error) {

    }
}

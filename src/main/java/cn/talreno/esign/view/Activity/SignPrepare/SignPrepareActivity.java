/*
 * Prepares a document for signing on one screen: page thumbnails, the current user's sender card,
 * a long-press reorderable list of receivers and, once a document is already out for signing, its
 * operation log. onCreate reads the document from the intent extras, and presenters then fetch
 * thumbnails, receiver details and logs, answering through the many view-interface callbacks
 * below. The title button checks the receivers and the name, then either saves the receivers or
 * starts signing. From there the quota check, pay-method choice, preview, seal placement, password
 * entry and notification steps are chained through presenter callbacks. The shared receivers list
 * is read by the adapter and changed by the drag listener and by every add, update and remove
 * callback, so each change has to be followed by notifyDataSetChanged.
 */
package cn.talreno.esign.view.Activity.SignPrepare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.view.HorizontalListView;
import cn.talreno.enums.DocStatus;
import cn.talreno.enums.PayType;
import cn.talreno.enums.SignMode;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.api.request.PayOrderRequest;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.model.OperationLog;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.SendRecord;
import cn.talreno.esign.model.SignPlacement;
import cn.talreno.esign.model.SignPosition;
import cn.talreno.esign.entity.SumInfoResponse;
import cn.talreno.esign.presenter2.DocumentSignPresenter;
import cn.talreno.esign.presenter2.FileUploadPresenter;
import cn.talreno.esign.presenter2.PdfImagePresenter;
import cn.talreno.esign.presenter2.SignDetailPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.ImageUtil;
import cn.talreno.esign.util.photo.choosephotos.photo.Item;
import cn.talreno.esign.view.Activity.AddReceiverActivity;
import cn.talreno.esign.view.Activity.AnswerQuestionActivity;
import cn.talreno.esign.view.Activity.Bill.GoodsActivity;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.BaseActivity2;
import cn.talreno.esign.view.Activity.CreateTempOrgSignActivity;
import cn.talreno.esign.view.Activity.DocumentRootActivity;
import cn.talreno.esign.view.Activity.HandSignActivity;
import cn.talreno.esign.view.Activity.SetSafeQuestionActivity;
import cn.talreno.esign.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.esign.view.CircleImageView;
import cn.talreno.esign.view.dialog.PayMethodDialog;
import cn.talreno.esign.view.mvp.AttachmentListView;
import cn.talreno.esign.view.mvp.DocumentListView;
import cn.talreno.esign.view.mvp.DocumentOperationView;
import cn.talreno.esign.view.mvp.FileUploadView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The presenters built in onCreate are handed this activity, and the five implemented interfaces
 * are how they report back. Many overrides below are therefore single steps of one longer flow
 * rather than stand-alone handlers, and several are intentionally empty.
 */
public class SignPrepareActivity extends BaseActivity2
        implements PayMethodDialog.PayMethodListener, DocumentListView,
        DocumentOperationView, AttachmentListView, FileUploadView {
    // 布局加载器
    private LayoutInflater inflater;
    // 布局容器
    protected RelativeLayout listContainer;
    // 文档图片缩略图列表
    protected HorizontalListView docImagesList;
    // 文档缩略图适配器
    DocImageAdapter thumbnailAdapter;
    // 签署人列表
    protected DragSortListView signersList;
    // 签署日志列表
    protected ListView signLogList;
    /**
     * Both add controls open AddReceiverActivity with request code 111. updateSignerButtons shows
     * the big button while the list is empty and the small icon once at least one receiver exists.
     */
    protected ImageView addSignerIcon;
    protected Button addSignerButton;

    // 签署人列表适配器
    private SignerAdapter receiverAdapter;
    /**
     * Built in onCreate. It reads the signLogs field on every call, so onOperationList can swap in
     * a new list and only needs to notify afterwards.
     */
    private SignLogAdapter signLogAdapter;

    // 发件人相关信息及控件集合
    protected SenderViews senderViews = new SenderViews();
    // documentName编辑框
    protected EditText docNameEdit;
    // 收件人
    protected TextView recipientsText;
    // 退回原因
    protected TextView reasonText;

    protected View fileDescView;

    /**
     * Looked up in onCreate as well as initViews, so that onCreate can show it while the first
     * thumbnail and receiver requests are running.
     */
    protected ProgressBar loadingBar;

    // 签署人列表
    protected List<SignPlacement> receivers = new ArrayList<SignPlacement>();

    // 签署相关presenter
    protected SignDetailPresenter signPresenter;
    protected PdfImagePresenter docInfoPresenter; // 获得pdf图片
    private DocumentSignPresenter receiverPresenter;
    private FileUploadPresenter uploadPresenter;

    /**
     * Null when the screen is opened without "doc_all_info" until onOperationLabel creates it.
     * signDocument, previewOrSubmit, saveReceivers and the reason dialog read it without a null
     * check, so they must only be reached after it is set.
     */
    protected Document docInfo; // 文档信息
    protected DocumentStatus docType;
    protected TextView docTypeText;
    /**
     * Thumbnail URLs taken from SignPosition.labels and cut down to at most five entries by
     * showSaveFailureLabels. The same list is given to the thumbnail adapter and passed to
     * DocumentShowActivity.
     */
    protected List<String> imageUrls;
    protected String reviewImagePath;
    /**
     * Set by the name field's text watcher. The back path and previewOrSubmit only send the new
     * name through sendPdfPage while it is true.
     */
    private boolean docNameChanged = false;
    /**
     * Never reassigned in this class; it is only forwarded to the thumbnail viewer.
     */
    private String imageEmail = "";
    protected TextView senderText;

    protected RadioGroup signTypeGroup;

    protected TextView btnBottomLeft;
    protected TextView btnBottomRight;
    protected RelativeLayout bottomBar;

    protected Button btnChange;
    DisplayImageOptions displayOptions;

    /**
     * Unboxed in SignerAdapter.getView. onCreate fills it from "doc_read_only" with a default of
     * false, so it is non-null once the receiver list draws.
     */
    protected Boolean readOnly;  //该文档为接收方，只能查看
    /**
     * When true, onCreate skips the first thumbnail fetch and onOperationGo sends the document
     * back with requestSendBack instead of renaming it.
     */
    protected Boolean restartSign; //退回文档重新编辑
    /**
     * Counts re-sends of requestAttach in onOperationRemoveItem. Three retries are allowed, so
     * there are at most four attempts, and the counter is never reset during the activity's life.
     */
    private int retryCount = 0;

    private List<TextView> signTypeViews = new ArrayList<TextView>();
    /**
     * Mirrors the radio group: 0 for single signing, 2 for sequence signing. It is passed to
     * requestEdit, and the title button demands at least two receivers when it is 2.
     */
    private int signType = 0;
    private TextView singleSignView;
    private TextView sequenceSignView;

    // 签署日志列表
    private List<OperationLog> signLogs = new ArrayList<OperationLog>();

    // 是否调整了流程设置
    protected Boolean flowChanged = false;

    // 付费模式
    private PayType payMode = PayType.Each;

    // 支付方式选择对话框
    private PayMethodDialog signDialog = null;

    @Override
    public void onAttachmentData(JSONObject json) {
    }

    /**
     * Joins the key of every receiver in list order with commas. For example, keys a and b give
     * "a,b", and an empty list gives an empty string. previewOrSubmit stores the result in
     * docInfo.receivers.
     */
    private String getReceiverNames() {
        List<String> results = new ArrayList<String>();
        for (int i = 0; i < receivers.size(); i++) {
            results.add(receivers.get(i).getReceiverKey());
        }
        return TextUtils.join(",", results);
    }

    /**
     * Receivers whose pageIndex is not 1 count as signers, and they are joined with semicolons in
     * list order. For a(0), b(1), c(2) the result is "a;c", so reordering by drag changes the
     * string sent to requestEdit.
     */
    protected String getSignerNames() {
        List<String> results = new ArrayList<String>();
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i).pageIndex != 1) {
                results.add(receivers.get(i).getReceiverKey());
            }
        }
        return TextUtils.join(";", results);
    }

    /**
     * The complement of getSignerNames: only entries with pageIndex 1, meaning receive-only. For
     * a(0), b(1), c(2) the result is "b".
     */
    protected String getReceiveOnlyNames() {
        List<String> results = new ArrayList<String>();
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i).pageIndex == 1) {
                results.add(receivers.get(i).getReceiverKey());
            }
        }
        return TextUtils.join(";", results);
    }

    /**
     * Linear search of docInfo.sends that returns the first record whose receiver equals key, or
     * null if none does. Both docInfo and its sends list must be non-null.
     */
    private SendRecord findSend(String key) {
        for (SendRecord send : docInfo.sends) {
            if (TextUtils.equals(send.receiver, key)) {
                return send;
            }
        }
        return null;
    }

    /**
     * Groups the sender card's views. findViews (called from initViews) must run before bindSender
     * (initData) and setListeners (bindListeners), because both of those use the fields it fills.
     */
    protected class SenderViews {
        public LinearLayout senderLayout;
        public TextView senderTitle;
        public CircleImageView senderLogo;
        public TextView senderName;
        public TextView senderUsername;
        public TextView senderSignType;
        public CheckBox signModelCheck;

        public void findViews() {
            this.senderLayout = (LinearLayout) findViewById(R.id.LlSender);
            this.senderTitle = (TextView) findViewById(R.id.tvSenderTitle);
            this.senderLogo = (CircleImageView) findViewById(R.id.iv_sender_Logo);
            this.senderName = (TextView) findViewById(R.id.tv_sender_name);
            this.senderUsername = (TextView) findViewById(R.id.tv_sender_Username);
            this.senderSignType = (TextView) findViewById(R.id.tv_sender_sign_type);
            this.signModelCheck = (CheckBox) findViewById(R.id.cb_sender_SignModel);
        }

        /**
         * Fills the card from the account cached in the application object, falling back to the
         * default head image for the logo.
         */
        public void bindSender() {
            AccountInfo user = SignApplication.getInstance().getUserInfo();

            //加载图片
            if (cn.trinea.android.common.a.i.a((CharSequence) user.getHead()))
                senderLogo.setImageResource(R.drawable.ic_default_head);
            else
                SignApplication.getInstance().displayImage(user.getHead(), senderLogo);

            //加载昵称
            senderName.setText(user.getName());

            //加载邮箱或手机号
            senderUsername.setText(user.getLoginName());

            //加载是否签署
            signModelCheck.setChecked(true);
            // The box was checked on the previous line, so this always yields "需签署" at bind time.
            senderSignType.setText(signModelCheck.isChecked() ? "需签署" : "无需签署");
        }

        /**
         * Unchecking the box means the sender will not sign, so the title button reads "提交".
         * previewOrSubmit then skips the preview and goes straight to finishSigning.
         */
        public void setListeners() {
            signModelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        senderSignType.setText("需签署");
                        titleCheckButton.setText("下一步");
                    } else {
                        senderSignType.setText("无需签署");
                        titleCheckButton.setText("提交");
                    }
                }
            });

            // Thumbnail taps are wired here as well, although the thumbnail list is not part of
            // the sender card.
            docImagesList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SignPrepareActivity.this, DocumentShowActivity.class);
                            intent.putExtra("doc_all_info", docInfo);
                            intent.putExtra("image_email", imageEmail);
                            intent.putExtra("image_file_review", reviewImagePath);
                            intent.putExtra("image_file_url_review", (Serializable) imageUrls);
                            // Opened from a thumbnail, the viewer is view-only and starts at the
                            // tapped position. previewOrSubmit opens the same viewer with request
                            // code 112 instead and expects a seal position back.
                            intent.putExtra("doc_read_only", true);
                            intent.putExtra("specifiedPage", position);
                            startActivity(intent);
                            Log.d("imageOnClick", "==========intent==========");
                        }
                    });
        }
    }

    /**
     * Shared by two adapters: signer rows use every field except thumbView, and DocImageAdapter
     * uses only thumbView.
     */
    private final class SignerHolder {
        public TextView usernameView;
        public TextView realNameView;
        public TextView statusView;
        public TextView timeView;
        public ImageView logoView;
        public ImageView deleteView;
        public TextView signTypeView;
        public ImageView thumbView;
    }

    private final class SignLogHolder {
        ImageView logoView;
        TextView realNameView;
        TextView statusView;
        TextView timeView;
    }

    /**
     * Reads the outer receivers list directly, so row positions are list indexes. getItemId
     * returns 0 for every row.
     */
    private class SignerAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SignerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public SignPlacement getReceiver(int i) {
            return receivers.get(i);
        }

        @Override
        public int getCount() {
            return receivers.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getReceiver(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SignerHolder holder;
            SignPlacement receiver;

            // Inflates only when there is no recycled row and caches the child views in the tag.
            // Every branch below must therefore set each view it may change, because recycled rows
            // keep their old state.
            if (convertView == null) {
                holder = new SignerHolder();
                convertView = inflater.inflate(
                        R.layout.listview_sign_prepare, null);
                holder.usernameView = (TextView) convertView
                        .findViewById(R.id.tvUsername);
                holder.realNameView = (TextView) convertView
                        .findViewById(R.id.tvRealName);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.tvSignStatus);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tvSignTime);
                holder.deleteView = (ImageView) convertView
                        .findViewById(R.id.ivDeleteSigner);
                holder.logoView = (ImageView) convertView
                        .findViewById(R.id.ivLogo);
                holder.signTypeView = (TextView) convertView.findViewById(R.id.tv_sign_type);
                convertView.setTag(holder);
            } else {
                holder = (SignerHolder) convertView.getTag();
            }

            receiver = receivers.get(position);

            holder.usernameView.setText(receiver.getReceiverKey());
            holder.realNameView.setText(receiver.realName);

            // The status label is only filled when the document is WaitForMe, WaitForTA or
            // Complete. In those states the label comes from the matching SendRecord.
            if (docInfo != null &&
                    (DocumentStatus.WaitForMe == docInfo.signInfo
                            || DocumentStatus.WaitForTA == docInfo.signInfo
                            || DocumentStatus.Complete == docInfo.signInfo)) {

                SendRecord send = findSend(receiver.getReceiverKey());
                // Receive-only is tested before signed, so a record with receiveOnly 1 shows
                // "无需签署" even if its signed flag is also 1.
                if (send != null && send.receiveOnly == 1) {
                    holder.statusView.setTextColor(getResources().getColorStateList(R.color.black));
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("无需签署");

                    Log.d(tag, "receiver.getUsername()" + receiver.getReceiverKey() + "    receiver.realName    " + "签署时间 " + receiver.sealName + receiver.realName + "无需签署");
                } else if (send != null && send.signed == 1) {
                    holder.statusView.setTextColor(getResources().getColorStateList(R.color.tv_main_red));
                    holder.statusView.setVisibility(View.VISIBLE);
                    // The time shown is receiver.sealName, which loadReceivers copies from
                    // SendRecord.sealName.
                    holder.timeView.setText(receiver.sealName);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("已签署");

                    Log.d(tag, "receiver.getUsername()" + receiver.getReceiverKey() + "    receiver.realName" + receiver.realName + "    " + "签署时间 " + receiver.sealName + "  已签署");
                } else {
                    holder.statusView.setTextColor(getResources().getColorStateList(R.color.black));
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("待签署");

                    Log.d(tag, "receiver.getUsername()" + receiver.getReceiverKey() + "    receiver.realName" + "    " + "签署时间 " + receiver.sealName + receiver.realName + "待签署");
                }
            }

            Log.d("tracer1111", "position=" + position + "    receiver.getUsername()=" + receiver.getReceiverKey() + "    receiver.logoOssKey=" + receiver.logoKey);
            if (cn.trinea.android.common.a.i.a((CharSequence) receiver.logoKey)) {
                holder.logoView.setImageResource(R.drawable.ic_default_head);
            } else {
                SignApplication.getInstance().displayImage(
                        receiver.logoKey, holder.logoView);
            }

            // Delete and the sign-type label are offered only when the screen is editable and the
            // document is a draft, was sent back, or has no status yet. A null docInfo hides
            // delete.
            if (!readOnly && docInfo != null && (docInfo.signInfo == DocumentStatus.Draft ||
                    docInfo.signInfo == DocumentStatus.OtherSendBack || docInfo.signInfo == null)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseActivity.isDoubleClick()) {
                            signPresenter.requestAttachName(docInfo.docId, receiver.getReceiverKey());
                        }
                    }
                });

                holder.signTypeView.setVisibility(View.VISIBLE);
                // pageIndex 1 marks a receive-only entry throughout this class. It is filled from
                // the "i_sign_type" extra in onActivityResult.
                holder.signTypeView.setText(receiver.pageIndex == 1 ? "仅接收" : "需签署");
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Moves one receiver between positions. Example: [a,b,c] with drop(0,2) takes a first, removes
     * it to get [b,c], then inserts at 2 to get [b,c,a].
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            SignPlacement object = receiverAdapter.getReceiver(from);
            if (receivers != null && from >= 0 && from < receivers.size()) {
                receivers.remove(from);
            }
            if (receivers != null && to <= receivers.size()) {

            }
            // Inserts at the target after the removal. to must be at most the shortened size or
            // ArrayList.add throws IndexOutOfBoundsException.
            receivers.add(to, object);

            receiverAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Mirrors signLogs one row per OperationLog, using the same view-holder recycling as the
     * signer adapter.
     */
    private class SignLogAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SignLogAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return signLogs.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < signLogs.size()) {
                return signLogs.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SignLogHolder holder;

            if (convertView == null) {
                holder = new SignLogHolder();
                convertView = inflater.inflate(
                        R.layout.listview_sign_log, null);
                holder.logoView = (ImageView) convertView
                        .findViewById(R.id.ivLogo);
                holder.realNameView = (TextView) convertView
                        .findViewById(R.id.tvRealName);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.tvSignStatus);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tvSignTime);
                convertView.setTag(holder);
            } else {
                holder = (SignLogHolder) convertView.getTag();
            }

            OperationLog log = signLogs.get(position);

            if (cn.trinea.android.common.a.i.a((CharSequence) log.avatar)) {
                holder.logoView.setImageResource(R.drawable.ic_default_head);
            } else {
                SignApplication.getInstance().displayImage(
                        log.avatar, holder.logoView);
            }

            holder.realNameView.setText(log.name);
            // The status column shows the log's operation type label; the time column shows
            // createDate as received.
            holder.statusView.setText(log.operationType.getLabel());
            holder.timeView.setText(log.createDate);

            return convertView;
        }
    }

    /**
     * 初始化拖动控制的listview
     *
     * @param mDslv
     **/
    public DragSortController createDragController(
            DragSortListView mDslv) {
        // Dragging starts only on a long press, so taps still reach the row's delete control.
        // bindListeners installs the same controller as both float-view manager and touch
        // listener.
        DragSortController controller = new DragSortController(mDslv);
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        return controller;
    }

    @Override
    protected void initViews() {
        // The base initialisation runs first, before this screen's own views are looked up.
        super.initViews();
        // 发件人相关信息及控件集合
        senderViews.findViews();
        senderText = (TextView) findViewById(R.id.sender);
        docImagesList = (HorizontalListView) findViewById(R.id.lv_doc_imgs);
        listContainer = (RelativeLayout) findViewById(R.id.rlListView);

        docNameEdit = (EditText) findViewById(R.id.etDocName);

        loadingBar = (ProgressBar) findViewById(R.id.progressLoading2);
        signersList = (DragSortListView) findViewById(R.id.lvSigners);
        signLogList = (ListView) findViewById(R.id.lvSignLog);
        addSignerIcon = (ImageView) findViewById(R.id.iv_AddSigner);
        addSignerButton = (Button) findViewById(R.id.btAddSigner);
        recipientsText = (TextView) findViewById(R.id.tvDocRecipients);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        fileDescView = findViewById(R.id.rlFileDesc);
        // These are the adapter instances built in onCreate right after setContentView.
        signersList.setAdapter(receiverAdapter);
        signLogList.setAdapter(signLogAdapter);

        singleSignView = (TextView) findViewById(R.id.rb_single);
        sequenceSignView = (TextView) findViewById(R.id.rb_sequence);
        signTypeGroup = (RadioGroup) findViewById(R.id.rg_sign_type);
        signTypeViews.add(singleSignView);
        signTypeViews.add(sequenceSignView);

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        btnBottomLeft = (TextView) findViewById(R.id.btn_bottom_left);
        btnBottomRight = (TextView) findViewById(R.id.btn_bottom_right);

        docTypeText = (TextView) findViewById(R.id.tvDocType);
        btnChange = (Button) findViewById(R.id.btn_change);

        // Selects the radio button that matches docInfo.signerType; see initSignTypeRadio.
        initSignTypeRadio();

        // 设置文档名称
        if (docInfo != null && !cn.trinea.android.common.a.i.a((CharSequence) docInfo.docName)) {
            docNameEdit.setText(docInfo.docName);
            senderText.setText("发件人:  " + (cn.trinea.android.common.a.i.a((CharSequence) docInfo.senderName) ? "" : docInfo.senderName));
            senderText.setVisibility(View.VISIBLE);
            titleCheckButton.setVisibility(View.VISIBLE);
        }

        initSignTypeRadio();

        // Must be created here, before bindListeners calls signDialog.setListener.
        signDialog = new PayMethodDialog(this);
    }

    /**
     * SignerSign maps to 0 and SequenceSign to 2. Any other value, or a null docInfo, leaves both
     * signType and the radio selection as they were.
     */
    private void initSignTypeRadio() {
        if (docInfo != null) {
            if (docInfo.signerType == SignMode.SignerSign) {
                signTypeGroup.check(R.id.rb_single);
                signType = 0;
            } else if (docInfo.signerType == SignMode.SequenceSign) {
                signTypeGroup.check(R.id.rb_sequence);
                signType = 2;
            }
        }
    }

    @Override
    protected void bindListeners() {
        senderViews.setListeners();
        addSignerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到接收方列表
                Intent intent = new Intent(SignPrepareActivity.this, AddReceiverActivity.class);
                startActivityForResult(intent, 111);
                enterAnimation();
            }
        });

        addSignerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignPrepareActivity.this, AddReceiverActivity.class);
                startActivityForResult(intent, 111);
                enterAnimation();
            }
        });
        // Checks run in order. With sequence signing and one receiver the check stops at the first
        // toast. An empty name focuses the name field. A null docInfo means the upload has not
        // finished. If the log list is visible the document is already out, so signing starts
        // directly; otherwise saveReceivers(true) begins the save chain.
        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseActivity.isDoubleClick()) {
                    //先判断有无接收人
                    if (signType == 2) {
                        if (receivers.size() < 2) {
                            showToast("顺序签需添加两位及以上签署人");
                            return;
                        }
                    } else if (receivers.size() < 1) {
                        showToast("至少需要一位接收人");
                        return;
                    }

                    if (cn.trinea.android.common.a.i.a((CharSequence) docNameEdit.getText().toString())) {
                        showToast("请输入文档名称");
                        docNameEdit.requestFocus();
                        docNameEdit.selectAll();
                    } else if (docInfo == null) {
                        showToast("正在处理文档，请稍候...");
                    } else if (receivers.size() <= 0) {
                        showToast("请添加收件人");
                    } else if (signLogList.getVisibility() == View.VISIBLE) {
                        signDocument();
                    } else {
                        saveReceivers(true);
                    }
                }
            }
        });

        titleText.setText("签署");
        titleCheckButton.setText("下一步");
        if (docInfo != null)
            docNameEdit.setText(docInfo.docName);
        // Any edit, including one made through setText after this listener is registered, marks
        // the name as changed.
        docNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                docNameChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The flag is cleared before sending, so a second press does not resend. The name and
        // receivers are only saved when docInfo exists, but the screen is closed either way.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    if (docNameChanged) {
                        docNameChanged = false;

                        if (docInfo != null) {
                            docInfoPresenter.sendPdfPage(docInfo.docId, docNameEdit.getText().toString().trim());
                            saveReceivers(false);
                        }
                        onBackPressed();
                    } else
                        onBackPressed();
                }
            }
        });
        // Only the two known radio IDs change signType; any other checkedId just marks the flow as
        // changed.
        signTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                flowChanged = true;
                if (checkedId == R.id.rb_single) {
                    signType = 0;
                } else if (checkedId == R.id.rb_sequence) {
                    signType = 2;
                }
            }
        });

        reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows docInfo.reason under the "退回原因" title; docInfo must be set.
                DialogUtil.showTitledDialog(SignPrepareActivity.this, "退回原因", docInfo.reason, "确定");
            }
        });

        // 拖动listview绑定
        signersList.setDropListener(this.dropListener);
        // Connects dropListener for reordering and the long-press controller from
        // createDragController.
        DragSortController controller = this.createDragController(signersList);
        signersList.setFloatViewManager(controller);
        signersList.setOnTouchListener(controller);

        // Makes onPayTypeSelected the handler for the pay-method choice.
        signDialog.setListener(this);
    }

    /**
     * Binds the sender card before building the thumbnail adapter. imageUrls may still be null
     * here, which the adapter reports as zero items.
     */
    @Override
    protected void initData() {
        super.initData();
        senderViews.bindSender();
        initImageOptions();
        updateSignerButtons();

        thumbnailAdapter = new DocImageAdapter(this, imageUrls);
        docImagesList.setAdapter(thumbnailAdapter);
        thumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * A null label list changes nothing and leaves the loading bar visible. Otherwise the URLs go
     * to the document as signer names, are cut to five, and replace the adapter's data.
     */
    @Override
    public void onUploadResult(int i, SignPosition result, String imageEmail) {
        this.imageUrls = result.labels;
        if (this.imageUrls != null) {
            if (docInfo != null)
                docInfo.setSignerNames(this.imageUrls);
            showSaveFailureLabels(result);
            thumbnailAdapter.setImageUrls(this.imageUrls);
            thumbnailAdapter.notifyDataSetChanged();
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 缩略图最多保留前5张
     */
    public void showSaveFailureLabels(SignPosition result) {
        this.imageUrls = result.labels;
        while (this.imageUrls.size() > 5) {
            this.imageUrls.remove(5);
        }
    }

    /**
     * Keeps its own reference to the URL list. setImageUrls swaps it, and getItem returns the
     * position rather than the URL.
     */
    public class DocImageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> imageUrls;

        public DocImageAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.imageUrls = imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return this.imageUrls == null ? 0 : this.imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position is bounded by getCount, so a non-null list is guaranteed whenever rows are
            // requested.
            String imgUrl = this.imageUrls.get(position);
            SignerHolder holder;

            if (convertView == null) {
                holder = new SignerHolder();
                convertView = inflater.inflate(
                        R.layout.listview_sign_prepare_item, null);
                holder.thumbView = (ImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (SignerHolder) convertView.getTag();
            }

            // Loads through Universal Image Loader's shared instance into the cached thumbnail
            // view.
            ImageLoader.getInstance().displayImage(imgUrl, holder.thumbView);

            return convertView;
        }
    }

    /**
     * 按用户名更新签署人，不存在则添加
     *
     * @param receiver
     */
    private void onOperationRemoveAttachment(SignPlacement receiver) {
        int i = 0;
        for (i = 0; i < receivers.size(); i++) {
            if (receivers.get(i).getReceiverKey().equals(receiver.getReceiverKey())) {
                receivers.set(i, receiver);
                break;
            }
        }
        if (i == receivers.size()) {
            receivers.add(receiver);
        }
    }

    /**
     * 将签署人加入列表
     *
     * @param receiver 签署人信息
     */
    private void onOperationMoveAttachment(SignPlacement receiver) {
        // Called by loadReceivers for each server record.
        cn.trinea.android.common.a.d.a(this.receivers, receiver);
    }

    /**
     * Appends the new seal to the cached account, stores the account back, and then reports the
     * seal id to receiverPresenter.updateProgress with 0.
     */
    @Override
    public void onOperationContact(Seal seal) {
        Log.i(tag, seal.getImageUrl());
        AccountInfo user = SignApplication.getInstance().getUserInfo();
        user.getSeals().add(seal);
        SignApplication.getInstance().setUserInfo(user);
        hideLoading();
        receiverPresenter.updateProgress(0, seal.getSealId());
    }

    /**
     * Fills in a placeholder name when the helper check on realName passes. The entry is matched
     * by its contact value and only replaces an existing row; a reply for an unknown receiver is
     * ignored.
     */
    @Override
    public void onItemAdded(SignPlacement receiver) {
        Log.i(tag, " onGetTAInfo " + receiver.toString());

        if (cn.trinea.android.common.a.i.a((CharSequence) receiver.realName))
            receiver.realName = "未实名";

        int index = findReceiverIndex(receiver.contact);
        if (index != -1) {
            receivers.set(index, receiver);
            updateSignerButtons();
            receiverAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSignerChosen(AccountInfo user) {
    }

    /**
     * 根据条件显示或隐藏SignerButton
     */
    private void updateSignerButtons() {
        if (signLogList.getVisibility() == View.VISIBLE) {
            addSignerButton.setVisibility(View.GONE);
            signTypeGroup.setVisibility(View.INVISIBLE);
            addSignerIcon.setVisibility(View.INVISIBLE);
        } else {
            if (receivers.size() > 0) {
                addSignerButton.setVisibility(View.GONE);
                signTypeGroup.setVisibility(View.VISIBLE);
                addSignerIcon.setVisibility(View.VISIBLE);
            } else {
                addSignerButton.setVisibility(View.VISIBLE);
                signTypeGroup.setVisibility(View.INVISIBLE);
                addSignerIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNameChanged(String message) {
    }

    /**
     * 初始化图像显示选项
     */
    void initImageOptions() {
        this.displayOptions = new DisplayImageOptions.Builder()//
                .resetViewBeforeLoading(true)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .imageScaleType(ImageScaleType.EXACTLY)//
                .bitmapConfig(Bitmap.Config.ARGB_8888)//
                .considerExifParams(true)
                .build();
    }

    /**
     * Forwards to requestPlace with 0 as the third argument.
     */
    @Override
    public void onOperationRange(String uuid, int type, int pageRange) {
        signPresenter.requestPlace(uuid, type, 0, pageRange);
    }

    /**
     * 查找uuid或用户名对应的签署人位置
     *
     * @param uuid uuid、手机号或邮箱
     * @return 位置，找不到返回-1
     */
    public int findReceiverIndex(String uuid) {
        Log.d("tracer", "uuid_or_mobile_email=" + uuid);
        for (int i = 0; i < receivers.size(); i++) {
            SignPlacement signer = receivers.get(i);
            if (cn.trinea.android.common.a.i.a(uuid, signer.contact) || cn.trinea.android.common.a.i.a(uuid, signer.getReceiverKey())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onOperationClearFlag(String message, boolean value) {
        hideLoading();
    }

    /**
     * 错误码为1007时以未注册用户加入列表
     *
     * @param id
     */
    @Override
    public void onOperationNamed(String id, ApiResult result) {

        if (result.errorCode == 1007) {
            SignPlacement signer = new SignPlacement();
            signer.setReceiverKey(id);
            signer.realName = "未注册用户";
            onOperationRemoveAttachment(signer);
            receiverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除Key对应的签署人
     *
     * @param key
     */
    @Override
    public void onOperationFinishNamed(String key) {
        int index = findReceiverIndex(key);
        if (index >= 0) {
            receivers.remove(index);
            updateSignerButtons();
            receiverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按服务器类型及是否重新发起提交文档
     */
    @Override
    public void onOperationGo(String message) {
        String title;
        if (cn.trinea.android.common.a.i.a((CharSequence) docNameEdit.getText().toString())) {
            title = "未命名";
        } else {
            title = docNameEdit.getText().toString();
        }
        if (SignApplication.getInstance().getServerConfig().isOnlineServer()) {
            if (restartSign) {
                signPresenter.requestSendBack(docInfo.docId, docInfo.docName, message);
            } else
                signPresenter.requestNameChange(title, message);
        } else {
            signPresenter.requestDraftSave(title, message);
        }
    }

    @Override
    public void onOperationPhoto(String email, Item photo) {
    }

    @Override
    public void onDocumentOpen(ApiResult result) {
    }

    @Override
    public void onOperationDelete(ApiResult result) {
    }

    @Override
    public void onSignerRemoved(AccountInfo user) {
    }

    /**
     * 完成签署操作
     *
     * @param docId
     */
    private void finishSigning(int docId) {
        //如果是发件人
        if (docInfo != null &&
                (cn.trinea.android.common.a.i.a((CharSequence) docInfo.sender)
                || cn.trinea.android.common.a.i.a(docInfo.senderUuid,
                SignApplication.getInstance().getUserInfo().getAccountUid()))) {
            signPresenter.requestAttach(docId, payMode);
        } else {
            hideLoading();

            startActivity(new Intent(this, DocumentRootActivity.class));
            finish();
        }
    }

    /**
     * Shows the success toast before finishSigning decides whether notification or leaving comes
     * next.
     */
    @Override
    public void onOperationIndex(int docId) {
        showToast("文档签署成功");
        finishSigning(docId);
    }

    /**
     * Retries the notification request while retryCount is below 3, so calls 1–3 resend and the
     * fourth gives up. The final message depends on whether the sender also signed.
     */
    @Override
    public void onOperationRemoveItem(int docId, ApiResult result) {
        if (retryCount < 3) {
            retryCount++;
            signPresenter.requestAttach(docId, payMode);
        } else {
            hideLoading();
            hideLoading();

            if (senderViews.signModelCheck.isChecked()) {
                showToast("文档签署成功，但发送通知失败。");
            } else {
                showToast("文档发送失败");
            }
        }
    }

    /**
     * The "sent" toast is only shown when the sender did not sign, since onOperationIndex already
     * reported the signing. The screen then returns to the document list.
     */
    @Override
    public void onOperationCount(int docId) {
        hideLoading();
        if (!senderViews.signModelCheck.isChecked()) {
            showToast("文档发送成功");
        }
        hideLoading();
        startActivity(new Intent(this, DocumentRootActivity.class));
        finish();
    }

    @Override
    public void onUploadDocument(ApiResult result) {
        loadingBar.setVisibility(View.INVISIBLE);
        // The loading bar is hidden in every case, but a message is shown only on success.
        if (result.success)
            showToast(result.message);
    }

    @Override
    public void onOperationFolder(Document doc) {
    }

    /**
     * Runs after a new draft exists. It creates docInfo if needed and records its id, the current
     * name, Draft status and storage key, then asks for thumbnails.
     */
    @Override
    public void onOperationLabel(int docId, String ossKey) {
        Log.d("tracer", "End addDraftByOssKey");
        titleCheckButton.setVisibility(View.VISIBLE);

        if (docInfo == null) {
            docInfo = new Document();
        }
        docInfo.docId = docId;
        docInfo.docName = docNameEdit.getText().toString();
        docInfo.signInfo = DocumentStatus.Draft;
        docInfo.url = ossKey;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests thumbnails for pages "1-20". showSaveFailureLabels later keeps only the
                // first five.
                docInfoPresenter.getPdfImageForPageNumber(ossKey, "1-20", ImageSize.Thumb);
            }
        });
    }

    @Override
    public void onUploadFailure(JSONObject s3Response) {
        Log.i("tracer", "onUpdateDocumentNameError");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_prepare);
        receiverAdapter = new SignerAdapter(this);
        signLogAdapter = new SignLogAdapter(this);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry extras, even if
        // "doc_all_info" itself is absent.
        docType = (DocumentStatus) intent.getExtras().get("doc_type");
        docInfo = (Document) intent.getExtras().get("doc_all_info");
        readOnly = intent.getBooleanExtra("doc_read_only", false);
        restartSign = intent.getBooleanExtra("doc_restart_sign", false);
        // Each presenter is given this activity as its view, which is how the callbacks in this
        // class are reached.
        this.signPresenter = new SignDetailPresenter(this);
        uploadPresenter = new FileUploadPresenter(this);
        docInfoPresenter = new PdfImagePresenter(this);
        inflater = LayoutInflater.from(this);
        receiverPresenter = new DocumentSignPresenter(this);
        loadingBar = (ProgressBar) findViewById(R.id.progressLoading2);

        if (docInfo != null) {
            // Thumbnails are fetched up front only for a document that is not being restarted.
            if (!restartSign) {
                docInfoPresenter.getPdfImage(docInfo.url, ImageSize.Thumb);
            }
            loadingBar.setVisibility(View.VISIBLE);
            // Receivers are loaded first, then showPage is called for the same document id.
            loadReceivers(docInfo.sends);
            signPresenter.showPage(docInfo.docId);
        }
    }

    /**
     * Returns the text after the last dot, despite the method name. "contract.pdf" gives "pdf". A
     * name with no dot, or ending in a dot, comes back unchanged, and null or empty is returned as
     * is.
     */
    public static String getFileName(String pathandname) {
        if (pathandname != null && pathandname.length() > 0) {
            int dot = pathandname.lastIndexOf('.');
            if ((dot > -1) && (dot < (pathandname.length() - 1)))
                pathandname = pathandname.substring(dot + 1);
        }

        return pathandname;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Routing hardware back through the history button means a changed name is saved on that
        // path too.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.historyButton.performClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 预览或提交
     */
    public void previewOrSubmit() {
        // Copies the comma-joined receiver keys and the current name into docInfo before either
        // branch uses it.
        docInfo.receivers = getReceiverNames();
        docInfo.docName = docNameEdit.getText().toString();
        if (docNameChanged) {
            // The changed flag is not cleared here, so a later back press sends the name again.
            docInfoPresenter.sendPdfPage(docInfo.docId, docNameEdit.getText().toString().trim());
        }
        // 发件人选择签署，跳转到预览页面
        if (senderViews.signModelCheck.isChecked()) {
            Intent intent = new Intent(SignPrepareActivity.this,
                    DocumentShowActivity.class);
            intent.putExtra("doc_all_info", docInfo);
            intent.putExtra("image_file_review", reviewImagePath);
            intent.putExtra("image_file_url_review", (Serializable) this.imageUrls);
            // Request code 112 returns the chosen seal position, which onActivityResult passes to
            // placeSeal.
            startActivityForResult(intent, 112);
            enterAnimation();
        } else {
            // 不签署则直接提交
            showLoading(null, false);
            finishSigning(docInfo.docId);
        }
    }

    /**
     * Used once the document is already out for signing. On a signer-pay document the remaining
     * count is looked up for the sender's account; otherwise it is looked up for the current user.
     */
    public void signDocument() {
        if (!ensureSealReady()) {
            return;
        }

        if (docInfo.payMethod == PayType.SignerPay) {
            signPresenter.requestSealCode(docInfo.senderUuid);
        } else
            signPresenter.requestSealCode(SignApplication.getInstance().getUserInfo().getAccountUid());
    }

    /**
     * 检查账户状态及是否已创建印章
     *
     * @return 可以签署时返回true
     */
    public boolean ensureSealReady() {
        if (SignApplication.getInstance().getServerConfig().isOnlineServer()) {
            if (!SignApplication.getInstance().getUserInfo().isBlocked()) {
                DialogUtil.showEntSignAuthDialog(this, 222);
                return false;
            }

            if (SignApplication.getInstance().getUserInfo().getPersonArea() == 0) {
                DialogUtil.showSetPasswordDialog(this);
                return false;
            }
        }

        if (cn.trinea.android.common.a.i.a((CharSequence) SignApplication.getInstance().getCertName())) {
            showToast("你还没有创建印章，请先创建印章再进行签章操作");

            if (cn.trinea.android.common.a.i.a(SignApplication.getInstance().getUserType(), "person")) {
                Intent intent = new Intent(SignPrepareActivity.this,
                        HandSignActivity.class);
                startActivityForResult(intent, 116);
                enterAnimation();
            } else {
                Intent intent = new Intent(this, CreateTempOrgSignActivity.class);
                startActivityForResult(intent, 120);
                enterAnimation();
            }

            return false;
        }

        return true;
    }

    /**
     * The fee hint counts every non-receive-only receiver plus the sender when the sender signs.
     * Receivers with pageIndex 0,1,0 and a checked sender give 3.
     */
    public void showSignDialog() {

        if (!ensureSealReady()) {
            return;
        }
        signDialog.showFeeHint(countSigners(true), senderViews.signModelCheck.isChecked());
        signDialog.show();
    }

    /**
     * Records the choice, closes the dialog, and always looks up the current user's remaining
     * count, whatever the chosen type.
     */
    @Override
    public void onPayTypeSelected(PayType payType) {
        payMode = payType;

        if (signDialog != null)
            signDialog.dismiss();

        showLoading("获取用户剩余签署次数", true);
        signPresenter.requestSealCode(
                SignApplication.getInstance().getUserInfo().getAccountUid());
    }


    /**
     * With the log visible, only a count of zero or below blocks signing. Otherwise a count of
     * zero or below blocks when the sender signs or a signer-pay document has signers. Example:
     * remain 0, sender not signing, pay type Each passes both checks and submits.
     */
    @Override
    public void onOperationRemoveAttachment(SumInfoResponse response) {
        hideLoading();
        long remain = response.data.sumInfo.remain;
        if (signLogList.getVisibility() != View.INVISIBLE && signLogList.getVisibility() != View.GONE) {
            if (remain <= 0) {
                new AlertDialog.Builder(SignPrepareActivity.this)
                        .setMessage("您的套餐已用完，是否立即充值？")
                        .setPositiveButton("前往充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳到充值页面
                                openGoods();
                            }
                        }).setNegativeButton("取消", null).create().show();
                return;
            }
        } else {
            if (remain <= 0 && (senderViews.signModelCheck.isChecked() ||
                    (payMode == PayType.SignerPay && countSigners(true) > 0))) {
                new AlertDialog.Builder(SignPrepareActivity.this)
                        .setMessage("您的套餐已用完，是否立即充值？")
                        .setPositiveButton("前往充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳到充值页面
                                openGoods();
                            }
                        }).setNegativeButton("取消", null).create().show();
                return;
            }
            // Example: remain 2 with three paid signatures shows "仅剩2次…需要3次". "继续签署" still calls
            // previewOrSubmit, so this warns but does not block.
            if (payMode == PayType.SignerPay && countSigners(true) > remain) {
                new AlertDialog.Builder(SignPrepareActivity.this)
                        .setMessage("您的签署次数仅剩" + remain + "次，此份文件签署需要" + countSigners(true) + "次签署次数，为了不影响您的签署业务，是否立即充值?")
                        .setPositiveButton("前往充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳到充值页面
                                openGoods();
                            }
                        }).setNegativeButton("继续签署", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        previewOrSubmit();
                    }
                }).create().show();
                return;
            }
        }
        previewOrSubmit();
    }

    /**
     * 显示套餐已空提示dialog
     */
    public void showRechargeDialog() {

        new AlertDialog.Builder(this).setMessage("您的套餐已用完,是否立即充值")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SignPrepareActivity.this,
                                GoodsActivity.class);
                        intent.putExtra("source_class", SignPrepareActivity.this.getClass()
                                .getCanonicalName());
                        startActivity(intent);
                        enterAnimation();
                    }
                })
                .create().show();
    }

    /**
     * Opens the same recharge screen as showRechargeDialog, without asking first.
     */
    public void openGoods() {
        Intent intent = new Intent(SignPrepareActivity.this,
                GoodsActivity.class);
        intent.putExtra("source_class", getClass()
                .getCanonicalName());
        startActivity(intent);
        enterAnimation();
    }

    @Override
    public void onOperationJsonCallback(JSONObject json, DocStatus status) {
    }

    @Override
    public void onUploadSuccess(JSONObject s3Response) {
        Log.i("tracer", "onUpdateDocumentNameSuccess");
    }

    /**
     * A null list leaves receivers untouched. Otherwise the list is rebuilt from the server
     * records, each entry marked enabled false, unlike the true set for receivers added by hand.
     * Each details request is sent after its entry is in the list, so a reply reaching onItemAdded
     * can find it by contact.
     */
    void loadReceivers(List<SendRecord> sents) {
        if (sents != null) {
            receivers.clear();
            for (int i = 0; i < sents.size(); i++) {
                SignPlacement signPlacement = new SignPlacement();
                signPlacement.setReceiverKey(sents.get(i).receiver);
                signPlacement.realName = sents.get(i).receiverName;
                signPlacement.contact = sents.get(i).receiverUuid;
                signPlacement.sealName = sents.get(i).sealName;
                signPlacement.enabled = false;
                onOperationMoveAttachment(signPlacement);
                Log.i("tracer", "sends.get(i).receiver=" + sents.get(i).receiver);
                signPresenter.requestSealFor(sents.get(i).receiver, signPlacement);
            }
            receiverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Close and SendBack leave for the document list, Remind only shows a toast, and Invalid
     * stores the returned url and reloads thumbnails. Any other status is ignored.
     */
    @Override
    public void onOperationJsonNamed(JSONObject json, DocStatus status,
                                     final String url) {
        if (status == DocStatus.Close) {
            showToast("文件关闭成功");
            bottomBar.setVisibility(View.GONE);
            startActivity(new Intent(SignPrepareActivity.this,
                    DocumentRootActivity.class));
            finish();
            exitAnimation();

        } else if (status == DocStatus.Remind) {
            showToast("成功通知对方");
        } else if (status == DocStatus.SendBack) {
            showToast("成功退回");
            startActivity(new Intent(SignPrepareActivity.this,
                    DocumentRootActivity.class));
            finish();
            exitAnimation();
        } else if (status == DocStatus.Invalid) {
            titleCheckButton.setVisibility(View.VISIBLE);
            docInfo.url = url;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    docInfoPresenter.getPdfImageForPageNumber(docInfo.url, "1-20", ImageSize.Thumb);
                }
            });
        }
    }

    /**
     * The image value obtained for "img1" is forwarded on the UI thread only when index is 3;
     * other indexes do nothing.
     */
    @Override
    public void onOperationJsonIndex(JSONObject json, final int index) {
        final String image = cn.trinea.android.common.a.c.a(json, "img1", "");
        Log.d("tracer", "onConpressSeal=" + image);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 3)
                    signPresenter.requestRangeSize(image, 1, 3, index);
            }
        });
    }

    /**
     * If the sender's remaining count is zero or below, a message says the sender's plan is used
     * up and signing stops; otherwise submission continues.
     */
    @Override
    public void onOperationMoveAttachment(SumInfoResponse result) {
        hideLoading();
        if (result.data.sumInfo.remain <= 0)
            DialogUtil.showTitledDialog(this,
                    "",
                    "该文档由发起人" + docInfo.senderName + "付费，由于发起人套餐已用完，无法继续签署。",
                    "确定");
        else
            previewOrSubmit();
    }

    /**
     * 统计需签署的人数，includeSender为true且发件人需签署时计入发件人
     */
    protected int countSigners(boolean senderFirst) {
        int count = 0;
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i).pageIndex != 1)    //如果不是仅接收者，则算作签署人
                count++;
        }
        return senderFirst && senderViews.signModelCheck.isChecked() ? count + 1 : count;
    }

    @Override
    public void onAttachmentError(JSONObject result) {
        // The image value obtained for "img1" is passed to requestChunkUploadSize with the fixed
        // arguments 1, 3, 3.
        final String image = cn.trinea.android.common.a.c.a(result, "img1", "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadPresenter.requestChunkUploadSize(image, 1, 3, 3);
            }
        });
    }

    @Override
    public void onOperationSetFlag(String message, boolean value) {
        // Sends the signer names in list order with the current signType. The final argument 1
        // matches the changeType that onOperationToggle treats as the signer step.
        String signerNames = getSignerNames();
        signPresenter.requestEdit(docInfo.docId, signerNames, signType, 1, value, 1);
    }

    @Override
    public void onOperationList(List<OperationLog> logs) {
        // Swaps in the new list; the adapter reads the field on each call.
        signLogs = logs;
        signLogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDocumentShare(ApiResult result) {
        previewOrSubmit();
    }

    @Override
    public void onOperationFinish(ApiResult result) {
        // A failed save ends the screen (see showSaveFailure).
        showSaveFailure();
    }

    @Override
    public void onOperationItem(int i, ApiResult result) {
        // The title button is restored and loading hidden before the error code is examined.
        titleCheckButton.setVisibility(View.VISIBLE);
        hideLoading();

        if (result.errorCode == PayOrderRequest.ERR_NO_PLAN.intValue()) {
            // When a signer-pay document's sender check passes against the current account, the
            // message blames the sender's plan. Otherwise the user is offered a recharge.
            if (payMode == PayType.SignerPay && cn.trinea.android.common.a.i.a(docInfo.senderUuid,
                    SignApplication.getInstance().getUserInfo().getAccountUid())) {
                DialogUtil.showMessageDialog(SignPrepareActivity.this,
                        "该文档由发起人(" + docInfo.senderName + ")付费，由于发起人未订购任何套餐，无法继续签署。"
                );
            } else {
                showRechargeDialog();
            }
        } else if (result.errorCode == PayOrderRequest.ERR_PLAN_USED_UP.intValue()) {
            if (payMode == PayType.SignerPay && cn.trinea.android.common.a.i.a(docInfo.senderUuid,
                    SignApplication.getInstance().getUserInfo().getAccountUid())) {
                DialogUtil.showMessageDialog(SignPrepareActivity.this,
                        "该文档由发起人(" + docInfo.senderName + ")付费，由于发起人订购的套餐已用完，无法继续签署。"
                );
            } else {
                showRechargeDialog();
            }
        } else if (result.success) {
            showToast(result.message);
        }
    }

    @Override
    public void onOperationReset() {
    }

    /**
     * changeType 1 follows the signer save with a receive-only save tagged 2. changeType 2 with
     * flag true ends the chain by opening the pay-method dialog. Any other combination does
     * nothing.
     */
    @Override
    public void onOperationToggle(String uuid, boolean flag, int changeType) {
        if (changeType == 1) {
            String receiverNames = getReceiveOnlyNames();

            signPresenter.requestEdit(docInfo.docId, receiverNames, 1, 1, flag, 2);
        } else if (changeType == 2 && flag) {
            hideLoading();
            showSignDialog();
        }
    }

    /**
     * Every save failure also closes the activity after the toast.
     */
    protected void showSaveFailure() {
        loadingBar.setVisibility(View.INVISIBLE);
        showToast("保存文档失败,请稍候重试");
        this.finish();
    }

    @Override
    public void onOperationToggleItem(String uuid, boolean result,
                                      ApiResult apiResult, int changeType) {
        // Error code 1001 continues the save chain. Any other code stops it, with a message shown
        // only when the result reports success.
        if (apiResult.errorCode == 1001) {
            onOperationToggle(uuid, result, changeType);
        } else {
            this.hideLoading();

            if (apiResult.success)
                this.showToast(apiResult.message);
        }
    }

    @Override
    public void onOperationWait() {
    }

    @Override
    public void onOperationShow() {
        showSaveFailure();
    }

    @Override
    public void onOperationSetOption(String message, boolean result) {
        hideLoading();
    }

    @Override
    public void onPageChanged(int mode, int value) {
        // mode and value are ignored. Only the log list's visibility chooses between direct
        // signing and the pay-method dialog.
        if (signLogList.getVisibility() == View.VISIBLE) {
            signDocument();
        } else {
            showSignDialog();
        }
    }

    /**
     * 上传印章图片，成功后按OSS key添加印章
     */
    public void uploadSealImage(String objectKey, String filePath, int type) {
        // Both callbacks switch to the UI thread before touching views or presenters. A successful
        // upload then registers the uploaded object key with the seal type, passing 0 as the last
        // argument.
        uploadPresenter.uploadFile(objectKey, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("印章上传失败，请稍候重试");
                    }
                });
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPresenter.requestChunkUpload(request.getObjectKey(), type, 0);
                    }
                });
                Log.i(tag, "doUploadFileonSuccess");
            }
        });
    }

    /**
     * 保存联系人
     */
    protected void saveReceivers(boolean saveReceiver) {
        showLoading("保存联系人...", true);
        signPresenter.requestToggle(docInfo.docId, saveReceiver);
    }

    @Override
    public void onDocumentDelete(ApiResult result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    //添加签署人返回
                    if (intent != null) {
                        flowChanged = true;
                        String username = intent.getStringExtra("user_email");
                        String realname = intent.getStringExtra("real_name");
                        String logoUrl = intent.getStringExtra("logo");
                        int isSend = intent.getIntExtra("is_send_msg", 0);
                        // i_sign_type becomes pageIndex, where 1 means receive-only; is_send_msg
                        // is stored in signIndex.
                        int sign1Only2 = intent.getIntExtra("i_sign_type", 0);

                        // Only a user that passes the helper check on username is added or
                        // replaced; the list is refreshed either way.
                        if (!cn.trinea.android.common.a.i.a((CharSequence) username)) {
                            SignPlacement signer = new SignPlacement();
                            signer.setReceiverKey(username);
                            signer.realName = realname;
                            signer.logoKey = logoUrl;
                            signer.signIndex = isSend;
                            signer.pageIndex = sign1Only2;
                            signer.enabled = true;
                            onOperationRemoveAttachment(signer);
                            updateSignerButtons();
                        }
                        receiverAdapter.notifyDataSetChanged();
                    }
                    break;
                case 112:
                    if (intent != null) {
                        // The title button stays hidden while the seal is placed; the password
                        // dialog and its back key bring it back.
                        titleCheckButton.setVisibility(View.INVISIBLE);
                        float x = intent.getFloatExtra("seal_img_x", 100);
                        float y = intent.getFloatExtra("seal_img_y", 100);
                        String img_page_number = intent.getStringExtra("page_number");
                        String img_seal_file_path = intent.getStringExtra("seal_img_id");
                        if (docInfo != null)
                            placeSeal(x, y, img_page_number, img_seal_file_path);
                    }
                    break;
                case 116:
                    //手绘印章返回
                    if (intent != null) {
                        showLoading(null, false);
                        Seal seal = (Seal) intent.getSerializableExtra("hand_sign_file_path");
                        // seal.title holds an image path and is replaced by
                        // ImageUtil.compressImage's result before use.
                        seal.title = ImageUtil.compressImage(seal.title, 640, 518400);
                        // Online, the image is uploaded with seal.description as the object key,
                        // and break skips the offline requestRange call.
                        if (SignApplication.getInstance().getServerConfig().isOnlineServer()) {
                            uploadSealImage(seal.description, seal.title, seal.sealKind);
                            break;
                        }
                        signPresenter.requestRange(seal.title, seal.sealKind, 3);
                    }
                    break;
                case 120:
                    // Request codes 120 and 222 both resume with receiverPresenter.startSign after
                    // the seal or authorisation screen returns OK.
                    receiverPresenter.startSign();
                    break;
                case 222:
                    receiverPresenter.startSign();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Offline placement needs no password, so an empty string is sent with the parsed page number.
     */
    private void placeSeal(float x, float y, String pageNumber, String imgId) {
        if (SignApplication.getInstance().getServerConfig().isOnlineServer()) {
            showSignPasswordDialog(x, y, pageNumber, imgId);
        } else {
            this.signPresenter.requestPosition(docInfo.docId, "", imgId,
                    parseIntSafe(pageNumber), x, y);
            loadingBar.setVisibility(View.INVISIBLE);
            showLoading(null, false);
        }
    }

    /**
     * 显示签署口令输入框
     *
     * @param x
     * @param y
     * @param pageNumber
     * @param imgId
     */
    private void showSignPasswordDialog(final float x, final float y,
                                        final String pageNumber, final String imgId) {
        titleCheckButton.setVisibility(View.VISIBLE);

        // Uses its own inflater from the application context rather than the activity field.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.input_sign_passwd, null);
        final EditText input = (EditText) pView.findViewById(R.id.txt_password);
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pView);
        builder.setPositiveButton("签署", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String passwd = input.getText().toString();
                // An empty password shows a toast and opens a fresh dialog with the same position,
                // so the user keeps trying until they enter one or press back.
                if (cn.trinea.android.common.a.i.a((CharSequence) passwd)) {
                    showToast("请输入签署密码");
                    showSignPasswordDialog(x, y, pageNumber, imgId);
                } else {
                    showLoading(null, false);
                    // The password goes through the helper before it is sent with the seal id,
                    // page and coordinates.
                    signPresenter.requestPosition(docInfo.docId, cn.trinea.android.common.a.a_2.a(passwd), imgId,
                            parseIntSafe(pageNumber), x, y);
                    titleCheckButton.setVisibility(View.INVISIBLE);
                }
            }
        }).setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountInfo user = SignApplication.getInstance().getUserInfo();
                // Users with personArea 1 who pass the helper check on getPwdRequest first set a
                // security question, which redirects to AnswerQuestionActivity. Everyone else goes
                // straight to AnswerQuestionActivity with passwd_type 1.
                if (user.getPersonArea() == 1
                        && cn.trinea.android.common.a.i.a((CharSequence) user.getPwdRequest())) {
                    Intent intent = new Intent(SignPrepareActivity.this, SetSafeQuestionActivity.class);
                    intent.putExtra("redirect", AnswerQuestionActivity.class);

                    startActivity(intent);
                    enterAnimation();
                } else {
                    Intent intent = new Intent(SignPrepareActivity.this,
                            AnswerQuestionActivity.class);
                    intent.putExtra("passwd_type", 1);
                    startActivity(intent);
                    enterAnimation();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The first back press restores the title button. Returning false lets the dialog
                // still handle back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    titleCheckButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        alertDialog.show();
        // 延迟弹出软键盘
        final Timer timer = new Timer();
        // After 200 ms the keyboard is shown on the UI thread. The timer cancels itself first so
        // its thread does not linger.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) input
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(input, 0);
                    }
                });
            }
        }, 200);
    }

    /**
     * Integer.valueOf failures fall back to 0. "3" gives 3, while null, "", "abc" and the
     * overflowing "2147483648" all give 0.
     */
    private int parseIntSafe(String num) {
        int ret = 0;
        try {
            ret = Integer.valueOf(num);
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public void onItemAdded(SumInfoResponse response) {
    }

    /**
     * Handles template results exactly as onUploadResult does: null labels change nothing,
     * otherwise the first five thumbnails replace the adapter's data.
     */
    @Override
    public void onUploadTemplate(SignPosition position) {
        this.imageUrls = position.labels;
        if (this.imageUrls != null) {
            if (docInfo != null)
                docInfo.setSignerNames(this.imageUrls);

            showSaveFailureLabels(position);

            thumbnailAdapter.setImageUrls(this.imageUrls);
            thumbnailAdapter.notifyDataSetChanged();

            loadingBar.setVisibility(View.INVISIBLE);
        }
    }
}

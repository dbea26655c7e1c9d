/*
 * Lists an enterprise's documents for one SignerStatus, both taken from the Intent extras
 * "doc_type" and "entId". It pages through SignSettingsPresenter, merges each page into docs by
 * docId and, for SignerStatus.iSign, offers signing every loaded document at once. A pull-up
 * fetches the next page. A pull-down re-fetches everything loaded so far in a single request, and
 * replies arrive in onSettingsItem, or in onSettingsDocument on error. Batch signing runs from the
 * title button, through an optional hand-drawn seal (request 113) and the check-code dialog, to
 * onCodeSubmitted. That method starts a background progress thread and calls saveDocument. The
 * thread polls signState: onSettingsToggle sets it to 1, and onSettingsSave sets it to 0 and keeps
 * the result for its message.
 */
package cn.talreno.esign.view.Activity.Ent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.i;
import cn.talreno.callback.AppConfig;
import cn.talreno.contract.type.PartnerType;
import cn.talreno.enums.SignerStatus;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model2.AccountResponse;
import cn.talreno.esign.model2.DocumentInfo;
import cn.talreno.esign.model2.DocumentListResponse;
import cn.talreno.esign.presenter2.SignSettingsPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.view.Activity.BaseActivity;
import cn.talreno.esign.view.Activity.HandSignActivity;
import cn.talreno.esign.view.mvp.SignSettingsView;
import cn.talreno.esign.view.dialog.DocDownTipDialog;
import cn.talreno.esign.view.dialog.EntCheckCodeDialog;
import cn.talreno.esign.view.dialog.ProgressDialog2;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 企业端文档列表状态
 */
public class EntDocListActivity extends BaseActivity implements DocDownTipDialog.DocDownTipListener,
        EntCheckCodeDialog.EntCheckCodeListener, SignSettingsView {

    private PullToRefreshListView listView;
    private RelativeLayout emptyView;
    private List<DocumentInfo> docs;
    private DocListAdapter adapter;
    /**
     * Taken from the Intent. It sets the title label, decides whether the one-click sign button is
     * visible, and is sent with every page request.
     */
    private SignerStatus docType;

    /**
     * Zero-based count of pages loaded past the first; requests add one, so after two pull-ups
     * pageIndex is 2 and page 3 is asked for.
     */
    private int pageIndex=0;
    private int pageSize=20;
    /**
     * Marks the pending request as a pull-up, so onSettingsDocument knows to roll pageIndex back
     * on error.
     */
    private boolean loadingMore=false;

    private EntCheckCodeDialog signDialog;
    private DocDownTipDialog resultDialog;
    private ProgressDialog2 progressDialog;

    private String entId;
    /**
     * Filled only from a hand-drawn seal in onActivityResult and sent with saveDocument. The title
     * button branches on it.
     */
    private String handSignImage="";
    private ApiResult signResult;
    /**
     * Written by presenter callbacks and read by the progress thread started in
     * showProgressDialog; the title button resets it to -1 before each signing attempt.
     */
    private int signState=-1;//非操作-->-1 失败-->0 成功-->1
    SignSettingsPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_doc_list);
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down refresh and pull-up paging on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyView = (RelativeLayout) findViewById(R.id.rlIntroduction);
        initAdapter();
    }

    @Override
    protected void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore=false;
                // Reloads pages 1 through the current one in one request by widening the page
                // size. For example, pageIndex 2 asks for page 1 with 60 items. pageIndex itself
                // is left unchanged.
                presenter.loadDocumentPage(entId,docType, 1, (pageIndex + 1)*pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore=true;
                // Bumped before the request; onSettingsDocument undoes it on error and
                // onSettingsItem undoes it when the page comes back empty.
                pageIndex++;
                requestDocs();
            }
        });

        titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the state makes a new progress thread start in waiting mode instead of
                // reacting to a previous attempt's result.
                signState=-1;
                // Only when both i.a checks pass, first on handSignImage and then on the user type
                // against "person", does HandSignActivity open with request 113; onActivityResult
                // then shows the code dialog. Every other path goes straight to the code dialog.
                if (i.a((CharSequence) handSignImage)) {
                    if (i.a(SignApplication.getInstance().getUserType(), "person")) {
                        Intent intent = new Intent(EntDocListActivity.this, HandSignActivity.class);
                        startActivityForResult(intent, 113);
                    } else {
                        showSignDialog();
                    }
                } else {
                    showSignDialog();
                }
            }
        });
    }

    @Override
    protected void initData() {

        presenter=new SignSettingsPresenter(this);
        presenter.clearDocument();

        // docType is dereferenced right below, so the Intent must carry "doc_type".
        docType=(SignerStatus)getIntent().getSerializableExtra("doc_type");
        entId=getIntent().getStringExtra("entId");

        titleText.setText(docType.getLabel());
        if(docType==SignerStatus.iSign){
            titleCheckButton.setText("一键签署");
            titleCheckButton.setVisibility(View.VISIBLE);
        }else{
            titleCheckButton.setVisibility(View.INVISIBLE);
        }

        // The loading indicator shown here is hidden by whichever of onSettingsItem or
        // onSettingsDocument answers.
        showLoading("加载中...",true);
        requestDocs();
    }


    /**
     * A document whose docId is already listed is replaced in place and keeps its row; any other
     * is handed to d.a together with docs. Nothing is removed here, so rows absent from a later
     * response stay.
     */
    private void mergeDocs(List<DocumentInfo> server){
        if (server != null) {
            for (int i = 0; i < server.size(); i++) {
                DocumentInfo model = server.get(i);
                int docIndex = indexOfDoc(model.docId);
                if (docIndex == -1) {
                    cn.trinea.android.common.a.d.a(docs, model);
                } else {
                    docs.set(docIndex, model);
                }
            }
        }
    }

    /**
     * Linear scan that skips null entries and compares docIds with i.a; it returns the first
     * match, or -1.
     */
    private int indexOfDoc(String docId) {
        int index = -1;

        for (int pos = 0; pos < docs.size(); pos++) {
            DocumentInfo group = docs.get(pos);
            if (group == null) continue;

            if (i.a(group.docId, docId)) {
                index = pos;
                break;
            }
        }
        return index;
    }

    private void updateEmptyState(List<DocumentInfo> waitSignDocs) {
        // The empty view shows only on the first page when the response list is non-null and
        // empty. A null list, or an empty later page, keeps the list visible.
        if (pageIndex <= 0 && waitSignDocs != null && waitSignDocs.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    private void showSignDialog(){
        if(this.signDialog==null){
            this.signDialog=new EntCheckCodeDialog(this);
        }
        // getSignerId returns the account's mobile number, falling back to the bank info's, or ""
        // when neither is set.
        this.signDialog.setMobile(getSignerId());
        this.signDialog.show();
    }

    /**
     * Collects every loaded document, not just the visible rows, so a batch sign covers all pages
     * fetched so far.
     */
    private JSONArray collectDocIds(){
        JSONArray docIds = new JSONArray();
        for (int i = 0; i < this.docs.size(); i++) {
            docIds.put(this.docs.get(i).docId);
        }
        return docIds;
    }

    private void requestDocs(){
        // The presenter takes one-based page numbers, hence pageIndex + 1.
        presenter.loadDocumentPage(entId,docType, pageIndex + 1, pageSize);
    }

    private void initAdapter(){
        // docs is created here, before initData, so the adapter and mergeDocs never see null.
        docs=new ArrayList<>();
        adapter=new DocListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * The dialog is created once and reused; its first tip uses the document count at creation.
     * The thread below animates progress while the sign request runs and finishes the flow when
     * signState changes.
     */
    public void showProgressDialog(){
        if(this.progressDialog==null){
            this.progressDialog=new ProgressDialog2(this);
            this.progressDialog.setTip("待签署文件(0/"+docs.size()+")");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }

        this.progressDialog.show();
        // Three seconds per document spread over 100 steps. For example, 5 documents give 15000
        // ms, so each waiting step sleeps 150 ms.
        final float totalMs=docs.size()*3*1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    // Stops as soon as the activity is finishing or the dialog has been closed.
                    if(isFinishing() || !progressDialog.isShowing()){
                        break;
                    }

                    try{
                        if(signState==-1) {
                            Thread.sleep((int)(totalMs/100));
                            // Skipping the increment holds the bar at 90 until a result changes
                            // signState.
                            if(progressDialog.progressBar.getProgress()>=90){
                                continue;
                            }
                        }else if(signState==1){
                            // After success the bar runs to its maximum in 10 ms steps before the
                            // dialog closes.
                            Thread.sleep(10);
                        }else if(signState==0){
                            // On failure the dialog closes and resets at once, and onSignFailed
                            // runs on the UI thread.
                            EntDocListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    progressDialog.progressBar.setProgress(0);
                                    onSignFailed();
                                }
                            });
                            break;
                        }
                    }catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    try{
                        int progress=progressDialog.progressBar.getProgress()+1;
                        // Converts progress into a count of finished documents. With max 100 and 5
                        // documents each takes 20 steps, so progress 45 shows 2. The Math.max
                        // guards avoid division by zero when there are no documents or more
                        // documents than steps.
                        int val=progress/Math.max(1,progressDialog.progressBar.getMax()/Math.max(1,docs.size()));
                        progressDialog.setTip("待签署文件("+val+"/"+docs.size()+")");

                        EntDocListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.progressBar.setProgress(progress);
                            }
                        });

                        // At the maximum it waits 400 ms so the full bar is visible, then closes
                        // and resets the dialog. onSignSuccess runs only when signState is 1.
                        if(progress>=progressDialog.progressBar.getMax()){
                            try{
                                Thread.sleep(400);
                            }catch (InterruptedException ex){
                                ex.printStackTrace();
                            }

                            EntDocListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    progressDialog.progressBar.setProgress(0);
                                    if(signState==1){
                                        onSignSuccess();
                                    }
                                }
                            });

                            break;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void onSignFailed(){
        if(this.signDialog!=null){
            this.signDialog.setConfirmEnabled(true);
        }

        // signResult is the failure result kept by onSettingsSave. The i.a check on its message
        // chooses between a fixed failure text and the server's message.
        if(i.a((CharSequence) signResult.message)){
            showToast("签署失败");
        }else{
            showToast(signResult.message);
        }
    }

    private void onSignSuccess(){
        showToast("签署成功");
        if(this.signDialog!=null){
            this.signDialog.setConfirmEnabled(true);
            this.signDialog.hide();
        }
        // Re-enables and hides the code dialog, then calls deleteDocument for this enterprise.
        presenter.deleteDocument(entId);
    }

    private void gotoRoot(){
        Intent intent = new Intent(this, EntRootActivity.class);
        // CLEAR_TOP returns to an existing EntRootActivity, dropping the activities above it, and
        // this one finishes too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        exitAnimation();
    }

    /**
     * Despite the name, this returns an email: the account's own, else the bank info's, else "".
     * It feeds the tip dialog.
     */
    private String getSignerName(){
        String nickName = "";
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        if (accountInfo != null && !i.a((CharSequence) accountInfo.getEmail())) {
            nickName = accountInfo.getEmail();
        } else if (accountInfo != null && accountInfo.getBankInfo() != null && !i.a((CharSequence) accountInfo.getBankInfo().getEmail())) {
            nickName = accountInfo.getBankInfo().getEmail();
        }
        return nickName;
    }

    private String getSignerId(){
        String email = "";
        AccountInfo accountInfo = SignApplication.getInstance().getUserInfo();
        if (accountInfo != null && !i.a((CharSequence) accountInfo.getMobile())) {
            email = accountInfo.getMobile();
        } else if (accountInfo != null && accountInfo.getBankInfo() != null && !i.a((CharSequence) accountInfo.getBankInfo().getMobile())) {
            email = accountInfo.getBankInfo().getMobile();
        }
        return email;
    }

    @Override
    public void onSettingsDocument(ApiResult apiResult) {
        showToast(apiResult.message);
        hideLoading();
        // Undoes the pull-up bump so the next pull-up asks for the same page again.
        if(loadingMore && pageIndex>0){
            pageIndex--;
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onSettingsClose(ApiResult apiResult) {

    }

    @Override
    public void onSettingsItem(DocumentListResponse apiResult) {
        hideLoading();
        // The empty state is judged from this response alone, before merging, so an empty
        // first-page response hides the list even if docs still holds rows.
        updateEmptyState(apiResult.documents);
        mergeDocs(apiResult.documents);
        adapter.notifyDataSetChanged();
        // An empty later page steps back, so the next pull-up retries that page instead of
        // skipping ahead.
        if(apiResult.documents.size()<=0 && pageIndex>0){
            pageIndex--;
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onSettingsOption(AccountResponse apiResult) {
        hideLoading();

        // Accounts with position partner_organ, partner_person or chairman get the tip dialog,
        // showing the signer email and the configured baIndexUrl; its confirm leads to onConfirm
        // and then gotoRoot. Every other position goes to the root screen at once.
        if (apiResult.account.position == PartnerType.partner_organ ||
                apiResult.account.position == PartnerType.partner_person ||
                apiResult.account.position == PartnerType.chairman) {
            if (resultDialog == null) {
                resultDialog = new DocDownTipDialog(this);
            }
            resultDialog.setEmail(getSignerName());
            resultDialog.setWebUrl(AppConfig.getInstance().getConfig().baIndexUrl);
            resultDialog.show();
        } else {
            gotoRoot();
        }
    }

    @Override
    public void onSettingsApply(ApiResult apiResult) {

    }

    @Override
    public void onSettingsToggle(boolean status) {
        // The status argument is ignored; any call marks success for the progress thread.
        signState=1;
    }

    @Override
    public void onSettingsSave(ApiResult apiResult) {
        // Sets the failure state and keeps the result so onSignFailed can show its message.
        signState=0;
        signResult=apiResult;
    }

    @Override
    public void onSettingsReset(ApiResult apiResult) {
        hideLoading();
    }

    @Override
    public void onSendCodeRequested() {
        // The check-code dialog asks for a code; the request goes out with the signer's mobile
        // number.
        presenter.loadDocument(getSignerId());
    }

    @Override
    public void onCodeSubmitted(String code) {
        if (signDialog != null) {
            // The code dialog closes and the progress thread starts before saveDocument, so the
            // thread is already polling when the result arrives.
            signDialog.dismiss();
        }
        showProgressDialog();
        presenter.saveDocument(collectDocIds(),handSignImage,entId,code);
    }

    @Override
    public void onConfirm() {
        gotoRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 113)
        {
            // The seal comes back under "hand_sign_file_path". Its title is passed to
            // DialogUtil.readFileContent, and the result becomes handSignImage before the code
            // dialog reopens.
            Seal seal = (Seal) data.getSerializableExtra("hand_sign_file_path");
            if(seal==null){
                showToast("手绘印章失败");
                return;
            }

            handSignImage = DialogUtil.readFileContent(seal.title);
            showSignDialog();
        }
    }

    private class DocListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public DocListAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Never null, because initAdapter creates docs before the adapter exists.
            return docs.size();
        }

        @Override
        public Object getItem(int position) {
            return docs!=null && docs.size()>position ? docs.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id; BaseAdapter's default unstable ids keep this
            // harmless.
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DocumentInfo doc=docs.get(position);
            DocViewHolder holder;

            if(convertView==null){
                holder=new DocViewHolder();
                convertView=inflater.inflate(R.layout.listview_ent_doc_item, null);
                holder.titleView=(TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }else{
                holder=(DocViewHolder)convertView.getTag();
            }
            // Rebound on every bind, so a recycled row opens the document it currently shows,
            // passed under the "doc" key that EntDocDetailActivity reads.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(EntDocListActivity.this,EntDocDetailActivity.class);
                    intent.putExtra("doc", doc);
                    startActivity(intent);
                    enterAnimation();
                }
            });

            holder.titleView.setText(doc.docName);

            return convertView;
        }
    }

    public final class DocViewHolder {
        TextView titleView;
    }

}

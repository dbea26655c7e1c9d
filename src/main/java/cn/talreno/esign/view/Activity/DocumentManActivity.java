/*
 * Shows one folder of signing documents in a pull-to-refresh list and lets the user open, select,
 * delete or download them. The presenter fetches pages through sendSign using docType, pageStart
 * and pageSize, and answers through the FolderListView callbacks. onFolderList merges each page
 * into the documents list that the inner adapter renders. Tapping a row either toggles its
 * checkbox in edit mode or opens a per-status activity, whose result can remove the row. Downloads
 * arrive through onFolderKey and stream into a PDF under the media PDF folder while a cancellable
 * progress dialog sets a flag the copy loop checks; afterwards the file is offered for sharing.
 */
package cn.talreno.esign.view.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.a.b_2;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.ui.adapter.EmptyAdapter;
import cn.talreno.esign.enums.DocumentStatus;
import cn.talreno.esign.model.Document;
import cn.talreno.esign.presenter2.ActionPresenter2;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.util.FilePicker;
import cn.talreno.esign.util.MediaFiles;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareCloudActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareReadonlyActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareWaitForMeActivity;
import cn.talreno.esign.view.Activity.SignPrepare.SignPrepareWaitForTaActivity;
import cn.talreno.esign.view.mvp.FolderListView;
import cn.talreno.enums.DocStatus;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentManActivity extends BaseActivity implements FolderListView {
    private com.handmark.pulltorefresh.library.PullToRefreshListView listView;
    /**
     * Created lazily on the first page result, so it stays null until onFolderList has run once.
     */
    private DocumentAdapter  adapter;
    private ActionPresenter2 presenter;
    private RelativeLayout introductionLayout;
    private View  titleLayout;
    /**
     * The single backing list; the adapter holds this same reference, so in-place edits here
     * appear after notifyDataSetChanged.
     */
    private List<Document> documents = new ArrayList<>();
    /**
     * Folder status code read from the launching intent; -1 when the extra is absent. It drives
     * both the page request and which context menu entries appear.
     */
    private int docType = -1;
    private boolean editMode = false;
    /**
     * Holds docIds boxed as Integer, one entry per checked row in edit mode.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Offset of the last requested page: reset to 0 on pull-down, advanced by pageSize on pull-up,
     * and stepped back when a later page comes back empty.
     */
    private int  pageStart = 0;
    private int  pageSize = 10;
    private Boolean      showTitle;
    private ProgressDialog progressDialog;
    /**
     * Set by the progress dialog's cancel listener and polled by writeStreamToFile between chunks;
     * cleared each time the dialog is shown.
     */
    private boolean      downloadCanceled = false;

    // Returns the list position of the document with the given id, or -1.
    private int indexOfDocument(int docId) {
        // Linear scan by docId; null entries are skipped rather than compared.
        for (int index = 0; index < this.documents.size(); ++index) {
            Document document = this.documents.get(index);
            if (document != null && document.docId == docId) {
                return index;
            }
        }

        return -1;
    }

    // Returns true when the path resolves to a location below the given folder.
    private static boolean isInsideDir(String dir, String path) {
        try {
            // Both sides are canonicalised so "..", "." and symlinks are resolved before the
            // prefix test; a name such as "../x" that climbs out of the folder fails here.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling folder sharing the prefix from matching, e.g.
            // base "/a/pdf" gives prefix "/a/pdf/", so "/a/pdf2/x.pdf" is rejected while
            // "/a/pdf/x.pdf" passes.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }

    private void openDocument(Document document) {
        // Marks the row before launching so the adapter redraws it with the selected flag set.
        document.selected = true;
        this.adapter.notifyDataSetChanged();
        Intent intent;
        // Each status opens its own preparation screen; OtherSendBack and any status not listed
        // here fall back to the read-only screen, with OtherSendBack also flagged read-only.
        if (document.signInfo == DocumentStatus.Draft) {
            intent = new Intent(this, SignPrepareDraftActivity.class);
        } else if (document.signInfo == DocumentStatus.Cloud) {
            intent = new Intent(this, SignPrepareCloudActivity.class);
        } else if (document.signInfo == DocumentStatus.WaitForMe) {
            intent = new Intent(this, SignPrepareWaitForMeActivity.class);
        } else if (document.signInfo == DocumentStatus.WaitForTA) {
            intent = new Intent(this, SignPrepareWaitForTaActivity.class);
        } else if (document.signInfo == DocumentStatus.OtherSendBack) {
            intent = new Intent(this, SignPrepareReadonlyActivity.class);
            intent.putExtra("doc_read_only", true);
        } else {
            intent = new Intent(this, SignPrepareReadonlyActivity.class);
        }

        intent.putExtra("doc_type", document.signInfo);
        intent.putExtra("doc_all_info", document);
        // The status code doubles as the request code so onActivityResult can map it back through
        // DocumentStatus.fromCode.
        this.startActivityForResult(intent, document.signInfo.getCode());
        this.enterAnimation();
    }

    private void mergeDocuments(List<Document> loaded) {
        // Documents are matched by docId: a new id goes to the list helper, a known id replaces
        // the entry at its position, so reloading page 0 after a pull-down refreshes rows in place
        // instead of adding them twice.
        for (int i = 0; i < loaded.size(); ++i) {
            Document document = loaded.get(i);
            int index = this.indexOfDocument(document.docId);
            if (index == -1) {
                cn.trinea.android.common.a.d.a(this.documents, document);
            } else {
                this.documents.set(index, document);
            }
        }

    }


    private void loadDocuments() {
        // Reuses the current pageStart, so a reload from onResume requests the same page the list
        // last reached.
        this.presenter.sendSign(this.docType, this.pageStart, this.pageSize);
    }

    private void showDownloadProgress() {
        // The dialog is built once and reused; later downloads only reset its progress to 0.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Only raises the flag; the copy loop notices it on its next chunk and deletes
                    // the partial file.
                    DocumentManActivity.this.downloadCanceled = true;
                    dialog.dismiss();
                }
            });
            this.progressDialog.setTitle("下载中...");
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL, a bar with a 0 to 100 range set just
            // below.
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setMax(100);
        } else {
            this.progressDialog.setProgress(0);
        }

        // Cleared before showing so a cancel from an earlier download cannot abort this one.
        this.downloadCanceled = false;
        this.progressDialog.show();
    }

    @Override
    protected void initViews() {
        this.listView = (PullToRefreshListView) this.findViewById(R.id.listView);
        // BOTH enables pull-down for a reload from offset 0 and pull-up for the next page.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.introductionLayout = (RelativeLayout) this.findViewById(R.id.rlIntroduction);
        // The introduction layout is shown by the list whenever its adapter reports no rows.
        this.listView.setEmptyView(this.introductionLayout);
        this.titleLayout = this.findViewById(R.id.rlTitle);
        // showTitle is unboxed here, so it must already be assigned from the intent in onCreate.
        if (!this.showTitle.booleanValue()) {
            this.titleLayout.setVisibility(View.GONE);
        }
        // A placeholder adapter fills the list until the first page arrives, when onFolderList
        // swaps in a DocumentAdapter.
        this.listView.setAdapter(new EmptyAdapter(this));
        this.listView.setRefreshing();
    }

    @Override
    public void onFolderKey(final String objectKey, final String fileName, final int docId) {
        String pdfDir = MediaFiles.getPdfDir();
        b_2.e(pdfDir);
        // The local name joins file name, docId and extension, e.g. "contract" with docId 42 gives
        // "<pdfDir>contract42.pdf", so equal names from different documents do not collide.
        final String path = pdfDir + fileName + docId + ".pdf";
        // Rejects names that would place the file outside the PDF folder before anything is
        // created or written.
        if (!isInsideDir(pdfDir, path)) {
            this.showToast("下载失败");
            return;
        }

        // When the helper check on the path passes, the existing file is shared directly and no
        // download starts.
        if (b_2.f(path)) {
            DialogUtil.shareFile(this, b_2.b(path), Uri.fromFile(new File(path)));
        } else {
            this.showDownloadProgress();
            final File file = new File(path);
            if (!file.exists()) {
                try {
                    // An empty file is created up front; if creation fails the error is only
                    // printed and the FileOutputStream in writeStreamToFile tries again.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            SignApplication.downloadObject(objectKey, new OSSCompletedCallback() {
                public void onDownloadFailed(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The callback may not run on the main thread, so the toast, dialog dismissal
                    // and removal of the partial file are posted to the UI thread.
                    DocumentManActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DocumentManActivity.this.showToast("下载失败");
                            DocumentManActivity.this.progressDialog.dismiss();
                            FilePicker.deleteFile(file);
                        }
                    });
                }

                public void onDownloadSucceeded(GetObjectRequest request, GetObjectResult result) {
                    final long contentLength = result.getContentLength();
                    InputStream objectContent = result.getObjectContent();
                    try {
                    // A false return means the user cancelled: the partial file is already deleted
                    // and the dialog was dismissed by its cancel listener, so nothing more is
                    // shown.
                    if (DocumentManActivity.this.writeStreamToFile(file, objectContent, new DocumentManActivity.ProgressListener() {
                        @Override
                        public void onProgress(long processed) {
                            Log.d("devlog", "已经处理的字节数:" + processed + "   需要下载传的总字节数:" + contentLength);
                            // Integer percent of the reported length, e.g. 512 of 2048 bytes gives
                            // 51200 / 2048 = 25.
                            long percent = processed * 100L / contentLength;
                            DocumentManActivity.this.progressDialog.setProgress((int) percent);
                        }
                    })) {
                        DocumentManActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("devlog", "文档保存地址:" + path);
                                DocumentManActivity.this.progressDialog.dismiss();
                                DialogUtil.shareFile(DocumentManActivity.this, b_2.b(path), Uri.fromFile(new File(path)));
                                DocumentManActivity.this.showToast("由于部分手机应用软件会过滤掉签章，建议使用电脑查看");
                            }
                        });
                    }
                    } catch (RuntimeException e) {
                        this.onDownloadFailed(request, null, null);
                    }

                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    // The generic OSS callbacks only cast and forward to the typed download
                    // handlers above.
                    this.onDownloadFailed((GetObjectRequest) request, clientException, serviceException);
                }

                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    this.onDownloadSucceeded((GetObjectRequest) request, (GetObjectResult) result);
                }
            });
        }

    }

    @Override
    public void onFolderList(List<Document> loaded, int total) {
        this.hideLoading();

        // Merge first, then hand the whole list to the adapter, so rows from every loaded page
        // stay visible.
        this.mergeDocuments(loaded);
        if (this.adapter == null) {
            this.adapter = new DocumentAdapter(this);
            this.listView.setAdapter(this.adapter);
        }

        this.adapter.setDocuments(this.documents);
        this.adapter.notifyDataSetChanged();
        // An empty page after a pull-up undoes that step, e.g. pageStart 20 with no rows goes back
        // to 10, so the next pull-up asks for offset 20 again.
        if (loaded.size() > 0) {
            ;
        } else if (this.pageStart > 0) {
            this.pageStart -= this.pageSize;
        }

        // Stops the pull indicator whether or not the page had rows.
        this.listView.onRefreshComplete();
    }

    @Override
    public void onFolderData(JSONObject object) {
        this.hideLoading();
        // Only ends the loading and refresh indicators; the JSON payload is not read.
        this.listView.onRefreshComplete();
    }

    @Override
    public void onFolderCallback(JSONObject object, DocStatus status) {
        // One toast per action status; any other status only triggers the redraw below.
        if (status == DocStatus.Close) {
            this.showToast("文件关闭成功");
        } else if (status == DocStatus.Remind) {
            this.showToast("成功通知对方");
        } else if (status == DocStatus.SendBack) {
            this.showToast("成功退回");
        }

        // Rows were already removed from the list before the request in onContextItemSelected, so
        // this redraw reflects that change.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFolderCallbackError(JSONObject object, DocStatus status) {
    }

    @Override
    public void onLoadStart() {
        // Redraws the current rows at the start of a load.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onLoadRetry() {
        // Reports that the download location could not be fetched; no retry is made here.
        this.showToast("获取下载地址失败");
    }

    @Override
    protected void bindListeners() {
        this.listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Document item;
                // getItem returns null for a position past the end of the list, and such clicks
                // are ignored.
                if ((item = (Document) parent.getAdapter().getItem(position)) != null) {
                    if (DocumentManActivity.this.editMode) {
                        ViewHolder holder;
                        // The holder is the one getView stored on the row, so its checkbox is the
                        // one drawn for this item.
                        if ((holder = (ViewHolder) view.getTag()) != null && holder.checkBox != null) {
                            if (holder.checkBox.isChecked()) {
                                holder.checkBox.setChecked(false);
                                // Wrapping the docId in Integer selects List.remove(Object), which
                                // removes the value; a bare int would remove by index instead.
                                DocumentManActivity.this.selectedIds.remove(Integer.valueOf(item.docId));
                            } else {
                                holder.checkBox.setChecked(true);
                                DocumentManActivity.this.selectedIds.add(Integer.valueOf(item.docId));
                            }

                            // Reports the running count of checked rows after each toggle.
                            DocumentManActivity.this.showToast("共选择了" + DocumentManActivity.this.selectedIds.size() + "项");
                        }
                    } else {
                        DocumentManActivity.this.openDocument(item);
                    }
                }

            }
        });
        this.listView.getRefreshableView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // The menu position is shifted down by one before indexing the adapter, the same
                // shift onContextItemSelected applies.
                Document item = (Document) DocumentManActivity.this.adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position - 1);
                DocumentStatus status;
                // Entries depend on the folder's docType rather than the pressed document: delete
                // (id 0) in the cloud, draft, complete and closed folders, download (id 4) only in
                // the complete folder.
                if ((status = DocumentStatus.fromCode(DocumentManActivity.this.docType)) == DocumentStatus.Cloud || status == DocumentStatus.Draft || status == DocumentStatus.Complete ||
                        status == DocumentStatus.FileCLosed) {
                    menu.add(0, 0, 0, "删除");
                }

                if (status == DocumentStatus.Complete) {
                    menu.add(0, 4, 0, "下载");
                }

            }
        });
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page; mergeDocuments then updates existing
                // rows by docId.
                DocumentManActivity.this.pageStart = 0;
                DocumentManActivity.this.loadDocuments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                DocumentManActivity.this.pageStart += DocumentManActivity.this.pageSize;
                DocumentManActivity.this.presenter.sendSign(DocumentManActivity.this.docType, DocumentManActivity.this.pageStart, DocumentManActivity.this.pageSize);
            }
        });
        super.titleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick guards against a rapid second tap undoing the toggle at once.
                if (!BaseActivity.isDoubleClick()) {
                    DocumentManActivity.this.editMode = !DocumentManActivity.this.editMode;
                    // Redrawing lets getView show or hide every row's checkbox for the new mode.
                    DocumentManActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
        titleCheckButton.setText("编辑");
        // The edit toggle is wired above but the button starts hidden.
        titleCheckButton.setVisibility(View.INVISIBLE);
        // The title comes from the label of the folder's status, looked up from docType.
        titleText.setText(DocumentStatus.fromCode(docType).getLabel());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the draft and wait-for-me screens can remove a row, and only when they
        // return data.
        if ((DocumentStatus.fromCode(requestCode) == DocumentStatus.Draft || DocumentStatus.fromCode(requestCode) == DocumentStatus.WaitForMe) && data != null) {
            // The parameters are reused: requestCode becomes the returned doc id (or -1) and
            // resultCode its list index, so an unknown id gives -1 and nothing is removed.
            requestCode = data.getIntExtra("doc_id", -1);
            resultCode = this.indexOfDocument(requestCode);
            if (resultCode >= 0 && this.documents != null) {
                this.documents.remove(resultCode);
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        if ((menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()) != null) {
            Log.i(tag, "-------------   " + menuInfo.position + "  ------------  " + menuInfo.id);
            // Id 4 is the download entry; every other id acts on the document at the shifted
            // position.
            if (menuItem.getItemId() != 4) {
                int position = menuInfo.position - 1;
                Document document = (Document) this.adapter.getItem(position);
                if (document != null) {
                    switch (menuItem.getItemId()) {
                        case 0:
                            // For delete, close and send back the row is removed locally before
                            // the presenter request is sent, so the list updates without waiting
                            // for the server.
                            this.documents.remove(position);
                            this.presenter.sendStatus(document.docId);
                            break;
                        case 1:
                            this.documents.remove(position);
                            this.presenter.sendClose(document.docId);
                            break;
                        case 2:
                            // Remind keeps the row, since the document stays in this folder.
                            this.presenter.sendRemind(document.docId);
                            break;
                        case 3:
                            this.documents.remove(position);
                            this.presenter.sendBack(document.docId, "我是退回原因");
                    }
                    // Runs only when the shifted position maps to a document.
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                final Document document = (Document) this.adapter.getItem(menuInfo.position - 1);
                if (document != null) {
                    // Asks the presenter for the download data; the file itself is fetched later
                    // in onFolderKey.
                    this.presenter.sendSignData(document.docId, document.docName, null);
                }
            }
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_document_man);
        this.presenter = new ActionPresenter2(this);
        // docType must be set before loadDocuments and bindListeners use it; it defaults to -1.
        this.docType = this.getIntent().getIntExtra("doc_type", -1);
        // The title bar is shown unless the caller passes false.
        this.showTitle = this.getIntent().getBooleanExtra("title", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the screen, which also picks up changes made in the opened
        // document screens.
        this.loadDocuments();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Copies the stream into the file; returns false when the user cancelled the download.
    public boolean writeStreamToFile(File file, InputStream stream, DocumentManActivity.ProgressListener listener) {
        // Copies in 1024-byte chunks and reports the running byte total after each one.
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            long total = 0L;
            int read;
            while ((read = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                total += (long) read;
                // The cancel flag is checked after each chunk is written; on cancel it is reset
                // here, the partial file is deleted and false is returned.
                if (this.downloadCanceled) {
                    this.downloadCanceled = false;
                    file.delete();
                    return false;
                }

                if (listener != null) {
                    listener.onProgress(total);
                }
            }

            // Reached only at end of stream, so true always means the whole body was written.
            outputStream.flush();
            return true;
        } catch (FileNotFoundException e) {
            // Checked I/O failures become RuntimeException, which the download callback catches
            // and handles as a failed download.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            try {
                // The input stream is always closed, even after cancel or error; a failure closing
                // it is only printed.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    // The output stream exists only if the file opened; a failure closing it is
                    // rethrown as RuntimeException.
                    outputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

    private class DocumentAdapter extends BaseAdapter {
        Context context;
        /**
         * Set to the activity's own documents list by setDocuments, so the adapter reads the live
         * data rather than a copy.
         */
        List<Document> documents;
        private LayoutInflater inflater;

        public DocumentAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setDocuments(List<Document> documents) {
            this.documents = documents;
        }

        @Override
        public int getCount() {
            return this.documents != null ? this.documents.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            Object item;
            // Positions at or past the end give null, which callers test before use.
            if (this.documents != null && this.documents.size() > position) {
                item = this.documents.get(position);
            } else {
                item = null;
            }

            return item;
        }

        @Override
        public long getItemId(int position) {
            return 1L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder
            // only when no old view is supplied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.listview_document_man, (ViewGroup) null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tvDocName5);
                holder.infoText = (TextView) convertView.findViewById(R.id.tvDocInfo);
                holder.timeText = (TextView) convertView.findViewById(R.id.tvDocTime);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Document document = this.documents.get(position);

            // Sender name, title and document date are set first as defaults; the status switch
            // below overwrites the info and time text per status.
            holder.infoText.setText(document.senderName);
            holder.titleText.setText(document.docName);
            boolean selected = document.selected;

            holder.timeText.setText(document.docDate);
            DocumentStatus status = document.signInfo;
            // For example, a Draft row shows "收件人：" plus the receivers and its creation date,
            // while a WaitForMe row shows the sender and the modification date.
            switch (status) {
                case WaitForMe:
                    holder.infoText.setText("发件人：" + document.senderName);
                    holder.timeText.setText(document.modifyDate);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
                case Draft:
                    holder.infoText.setText("收件人：" + document.receiverNames);
                    holder.timeText.setText(document.createDate);
                    break;
                case Complete:
                    holder.infoText.setText("发件人：" + document.senderName);
                    holder.timeText.setText(document.modifyDate);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
                case FileCLosed:
                    holder.timeText.setText(document.modifyDate);
                    break;
                case FileSaved:
                    holder.timeText.setText(document.createDate);
                    break;
                case WaitForTA:
                    holder.infoText.setText("收件人：" + document.receiverNames);
                    holder.timeText.setText(document.modifyDate);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
                case Cloud:
                    holder.infoText.setText(document.docName);
                    holder.timeText.setText(document.createDate);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
                case ISendBack:
                    holder.timeText.setText(document.modifyDate);
                    break;
                case OtherSendBack:
                    holder.timeText.setText(document.modifyDate);
                default:
                    break;
            }
            // Final checkbox visibility is set here for every row, visible in edit mode and gone
            // otherwise; the checkbox is made non-focusable so row taps still reach the list's
            // item click listener.
            if (DocumentManActivity.this.editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setFocusable(false);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Stored as the row view's tag by getView and read back by the item click listener to toggle
     * the checkbox.
     */
    public final class ViewHolder {
        public TextView titleText;
        public TextView infoText;
        public TextView timeText;
        public CheckBox checkBox;
    }

    interface ProgressListener {
        /**
         * Receives the cumulative number of bytes written so far, not the size of the last chunk.
         */
        void onProgress(long processed);
    }
}

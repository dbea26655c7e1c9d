/*
 * Routes attachment work for an AttachmentListView through an UploadPresenter. Each of the three
 * request methods calls one helper method, and the helper's MemberDetailView callbacks are
 * forwarded to the view. The view is kept in a field typed as AttachmentListView, so the callbacks
 * call it without casts.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.UploadPresenter;
import cn.talreno.esign.presenter.view.MemberDetailView;
import cn.talreno.esign.view.mvp.AttachmentListView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

public class FileUploadPresenter extends BasePresenter implements MemberDetailView {
    private UploadPresenter uploadHelper;
    private AttachmentListView attachmentView;

    public FileUploadPresenter(AttachmentListView view) {
        super(view);
        attachmentView = view;
        uploadHelper = new UploadPresenter(this);
    }


    @Override
    public void showAddData(JSONObject attachmentJson) {
        // Added data goes to onAttachmentData, while showRemoveData sends its JSON to
        // onAttachmentError.
        attachmentView.onAttachmentData(attachmentJson);
    }

    @Override
    public void showMemberDetail(Seal seal) {
        attachmentView.onOperationContact(seal);
    }


    @Override
    public void showRemoveData(JSONObject attachmentJson) {
        attachmentView.onAttachmentError(attachmentJson);
    }

    /**
     * Name, page and count pass straight to fetchDocuments; requestChunkUploadSize adds size and
     * goes to saveSeal instead.
     */
    public void requestChunkUpload(String name, int page, int count) {
        uploadHelper.fetchDocuments(name, page, count);
    }

    public void requestChunkUploadSize(String name, int page, int count, int size) {
        uploadHelper.saveSeal(name,page,count,size);
    }

    /**
     * uploadImage receives the name, the file and the caller's OSS listener. No MemberDetailView
     * callback here covers upload completion.
     */
    public void uploadFile(String name, String file, OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        uploadHelper.uploadImage(name,file,listener);
    }

}

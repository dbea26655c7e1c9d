/*
 * Drives a paged seal list on a PageListView through one DocumentListPresenter. Each request
 * method calls one helper method, and the helper's MemberView callbacks are cast to PageListView
 * and forwarded. clearMembers and refreshList act as loading markers, calling onLoadStart and
 * onLoadEnd, and showError reports an empty list through onEmptyPages. The constructor accepts any
 * BaseView, so the caller must pass a PageListView or the first callback throws
 * ClassCastException.
 */
package cn.talreno.esign.presenter2;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.DocumentListPresenter;
import cn.talreno.esign.presenter.view.MemberView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.PageListView;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;

import org.json.JSONObject;

public class UploadPresenter2 extends BasePresenter implements MemberView {
    DocumentListPresenter uploadHelper;

    public UploadPresenter2(BaseView view) {
        super(view);
        uploadHelper = new DocumentListPresenter(this);
    }

    public void startUpload() {
        uploadHelper.loadUserInfo();
    }


    /**
     * The int is passed to deleteDocument, so match this request to its helper call, not to its
     * name.
     */
    public void requestUpload(int seal) {
        uploadHelper.deleteDocument(seal);
    }

    @Override
    public void showMemberPage(int totalCount, int pageCount) {
        ((PageListView)view).onPageRange(totalCount, pageCount);
    }

    @Override
    public void showMember(Seal seal, int position) {
        ((PageListView)view).onPageItem(seal, position);
    }


    @Override
    public void showMemberName(String key, int position, int count) {
        ((PageListView)view).onPageKey(key, position, count);
    }

    @Override
    public void showMemberData(JSONObject dataJson, int categoryType) {
        ((PageListView)view).onPageData(dataJson, categoryType);
    }

    /**
     * The upload-named requests map to fetchSealList here, uploadFile in uploadToOss, downloadFile
     * in uploadPart and createSeal in uploadPartWithSize; requestChunk uses selectSeal.
     */
    public void uploadChunk(String name, int page, int count, int size) {
        uploadHelper.fetchSealList(name, page, count, size);
    }

    /**
     * The caller's OSS listener is handed to the helper as given; no MemberView callback here
     * covers upload completion.
     */
    public void uploadToOss(String name, String filePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        uploadHelper.uploadFile(name, filePath, listener);
    }

    @Override
    public void showError(ApiResult result) {
        ((PageListView)view).onEmptyPages();
    }

    public void requestChunk(int seal, int filterType) {
        uploadHelper.selectSeal(seal, filterType);
    }

    public void uploadPart(String name, int page, int count) {
        uploadHelper.downloadFile(name, page, count);
    }

    @Override
    public void showMemberList(List<Seal> memberList) {
        ((PageListView)view).onPageList(memberList);
    }

    public void uploadPartWithSize(String name, int page, int count, int size) {
        uploadHelper.createSeal(name, page, count, size);
    }

    @Override
    public void clearMembers() {
        ((PageListView)view).onLoadStart();
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        ((PageListView)view).onPageSigner(accountInfo);
    }

    @Override
    public void refreshList() {
        ((PageListView)view).onLoadEnd();
    }

}

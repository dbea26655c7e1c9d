/*
 * Backs a seal-image screen. User-info, seal-creation and signing calls go to a
 * SealCreatePresenter. Object upload, part fetch and seal saving go to an UploadPresenter using
 * the OSS SDK types. The MemberDetailView and VerifyView callbacks are relayed to the
 * SealImageView, except showAddData, whose body is empty. signWithPosition builds a one-element
 * JSON position array from flat arguments before signing, and signWithColor turns a numeric choice
 * into a color name.
 */
package cn.talreno.esign.presenter2;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.presenter.SealCreatePresenter;
import cn.talreno.esign.presenter.UploadPresenter;
import cn.talreno.esign.util.DialogUtil;
import cn.talreno.esign.presenter.view.MemberDetailView;
import cn.talreno.esign.presenter.view.VerifyView;
import cn.talreno.esign.view.mvp.SealImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPresenter4 extends BasePresenter implements MemberDetailView, VerifyView {
    SealCreatePresenter signModel;
    UploadPresenter ossModel;
    SealImageView sealImageView;

    @Override
    public void showRemoveData(JSONObject meta) {
        this.sealImageView.onImageExtra(meta);
    }

    /**
     * The view field is set before the models are built, and both models get this presenter as
     * their callback target.
     */
    public UploadPresenter4(SealImageView view) {
        super(view);
        this.sealImageView = view;
        this.signModel = new SealCreatePresenter(this);
        this.ossModel = new UploadPresenter(this);
    }

    public void refresh() {
        this.signModel.loadUserInfo();
    }

    public void uploadPart(String remotePath, int numImages, int imgIndex) {
        // fetchDocuments and saveSeal take the same path, count and index; saveSeal adds idx as a
        // fourth argument.
        this.ossModel.fetchDocuments(remotePath, numImages, imgIndex);
    }

    public void uploadPartWithIndex(String remotePath, int numImages, int imgIndex, int idx) {
        this.ossModel.saveSeal(remotePath, numImages, imgIndex, idx);
    }

    /**
     * The OSS completion callback is passed through unchanged to uploadImage.
     */
    public void uploadObject(String remotePath, String localPath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completion) {
        this.ossModel.uploadImage(remotePath, localPath, completion);
    }

    public void signWithData(String token, String creator, String sealIndex, String type, String accountId) {
        this.signModel.preserveDocument(token, creator, sealIndex, type, accountId);
    }

    public void signWithPosition(String token, String creator, String sealIndex, String type, int signType, String posPage, float posX, float posY, String sealData, int sealId) {
        // The array always holds exactly one object. For example, signType 1, posPage "2", posX
        // 100.5 and posY 40 give an array with one object holding those four keys, plus sealData
        // and sealId only when they qualify.
        JSONArray posArray = new JSONArray();
        JSONObject posObj = new JSONObject();
        try {
            posObj.put("signType", signType);
            posObj.put("posPage", posPage);
            posObj.put("posX", posX);
            posObj.put("posY", posY);
            // seal data is only sent when present
            if (!cn.trinea.android.common.a.i.a((CharSequence) sealData)) {
                posObj.put("sealData", sealData);
            }
            // A sealId of 0 counts as absent, so 0 is never sent as an id.
            if (sealId != 0) {
                posObj.put("sealId", sealId);
            }
            posArray.put(posObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.signModel.signCloudDocument(token, creator, sealIndex, type, posArray);
    }

    /**
     * idx 2 gives "blue" and 3 gives "black". Any other value, including 1, 0 or a negative
     * number, keeps "red".
     */
    public void signWithColor(String type, String creator, int idx) {
        String sealColor = "red";
        if (idx == 2) {
            sealColor = "blue";
        } else if (idx == 3) {
            sealColor = "black";
        }
        // The seal content passed on is DialogUtil.readFileContent(creator), not creator itself.
        this.signModel.createSeal(type, DialogUtil.readFileContent(creator), sealColor);
    }

    @Override
    public void showAddData(JSONObject data) {
    }

    @Override
    public void showAccount(AccountInfo account) {
        this.sealImageView.onImageSigner(account);
    }

    @Override
    public void showVerifyText(String codeText) {
        this.sealImageView.onImagePath(codeText);
    }

    @Override
    public void showVerifyAt(String sourcePath, int verifyCode, String msg) {
        this.sealImageView.onImageNamed(sourcePath, verifyCode, msg);
    }

    @Override
    public void showVerifyCode(int verifyCode) {
        this.sealImageView.onImageIndex(verifyCode);
    }

    @Override
    public void showVerifyResult(JSONObject meta) {
        this.sealImageView.onImageUpdate(meta);
    }

    @Override
    public void showMemberDetail(Seal item) {
        this.sealImageView.onImageItem(item);
    }

    @Override
    public void showVerifyDetail(JSONObject meta) {
        this.sealImageView.onImageError(meta);
    }

    @Override
    public void showVerifyData(JSONObject meta) {
        this.sealImageView.onImageData(meta);
    }
}

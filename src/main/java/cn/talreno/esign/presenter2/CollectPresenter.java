/*
 * Collects liveness output from the InvokeSoLib native library and submits it for real-name
 * authentication, or passes seal application data on. submitCollect first re-encodes each best
 * face photo the library holds (NV21 in, rotated and downscaled JPEG written back), then sets the
 * self photo, reads the data buffer as Base64 and calls AccountPresenter.realNameAuth. The bitmap,
 * stream and YuvImage fields are scratch state for prepareFacePhoto and are reset in its finally
 * block, so calls must not overlap. Helper errors arrive through ErrorView and SignatureView and
 * are relayed to a FileActionView.
 */
package cn.talreno.esign.presenter2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import cn.talreno.esign.e.account.AccountPresenter;
import cn.talreno.esign.presenter.seal.SealPresenter;
import cn.talreno.esign.idcard.FileRef;
import cn.talreno.esign.model.ApiResult;
import cn.talreno.esign.model.response.ocr.OcrFrontResult;
import cn.talreno.esign.presenter.view.ErrorView;
import cn.talreno.esign.presenter.view.SignatureView;
import cn.talreno.esign.view.mvp.BaseView;
import cn.talreno.esign.view.mvp.FileActionView;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.NV21PhotoBufParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so.OFDataParam;
import cn.talreno.tsignlivenesssdkbase.jun_yu.instance.SaveTestPhotoInstance;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Base64ImgUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CollectPresenter extends BasePresenter implements ErrorView, SignatureView {
    /**
     * Scratch fields reused for each photo; prepareFacePhoto clears them before it returns.
     */
    private Bitmap bitmap = null;
    private ByteArrayOutputStream photoStream;
    private YuvImage yuvImage = null;
    /**
     * Both helpers report back to this presenter: faceHelper for real-name authentication and
     * uploadHelper for seal applications.
     */
    AccountPresenter faceHelper = new AccountPresenter(this);
    SealPresenter uploadHelper = new SealPresenter(this);

    public CollectPresenter(BaseView view) {
        super(view);
    }

    @Override
    public void showSignature(OcrFrontResult data) {}

    @Override
    public void showSignatureMessage(String message) {
        ((FileActionView) this.view).onFileError(message);
    }

    @Override
    public void showSignatureError(ApiResult error) {}

    @Override
    public void showSignatureFail(ApiResult data) {
        ((FileActionView) this.view).onFileRemoved(data);
    }

    @Override
    public void showErrorDetail(ApiResult data) {
        ((FileActionView) this.view).onFileSelected(data);
    }

    @Override
    public void showErrorText(String message) {
        ((FileActionView) this.view).onFileName(message);
    }

    /**
     * Reads the NV21 buffer at index, re-encodes it as a rotated and possibly downscaled JPEG and
     * stores it back at the same index. Returns false only when an exception was thrown.
     */
    private boolean prepareFacePhoto(NV21PhotoBufParam photoBufParam, int index) {
        try {
            if (InvokeSoLib.getInstance() != null) {
                InvokeSoLib.getInstance().getPhotoNV21Buffer(index, photoBufParam);
            }
            // When FeatureBuf is null, nothing is encoded or written back and the method still
            // returns true.
            if (photoBufParam.FeatureBuf != null) {
                Log.i("LWH2", "照片size:" + photoBufParam.FeatureBuf.length);
                photoStream = new ByteArrayOutputStream();
                yuvImage = new YuvImage(photoBufParam.FeatureBuf, ImageFormat.NV21,
                        photoBufParam.iWidth, photoBufParam.iHeight, null);
                photoStream.reset();
                // Compresses the full frame to JPEG at quality 100, then decodes it to a Bitmap so
                // a Matrix can rotate and scale it.
                yuvImage.compressToJpeg(new Rect(0, 0, photoBufParam.iWidth, photoBufParam.iHeight),
                        100, photoStream);
                bitmap = BitmapFactory.decodeByteArray(photoStream.toByteArray(), 0, photoStream.size());
                Matrix matrix = new Matrix();
                // Rotates by -90 degrees and scales so the height before rotation is at most 240.
                // For example, a 640x480 frame gets scale 0.5 and ends as a 240x320 bitmap.
                matrix.postRotate(-90);
                if (bitmap.getHeight() > 240) {
                    float scale = 240 / (float) bitmap.getHeight();
                    matrix.postScale(scale, scale);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                byte[] photo = BmpUtil.Bitmap2Bytes(bitmap);
                InvokeSoLib.getInstance().setPhotoJpgBuffer(index, photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on failure: it closes the stream and recycles the bitmap so each
            // photo's pixel memory is released before the next index.
            try {
                if (photoStream != null) {
                    photoStream.close();
                }
                yuvImage = null;
                if (null != bitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 这里数据源进行了 Base64Encoder 地 Encoder
     */
    private String loadDataBase64(OFDataParam dataParam) {
        // Returns null when DataBuf is null after the read or when an exception is thrown;
        // exceptions are printed and swallowed.
        String str = null;
        try {
            if (InvokeSoLib.getInstance() != null) {
                InvokeSoLib.getInstance().getDataBuffer(dataParam);
            }
            if (dataParam.DataBuf != null) {
                Log.i("LWH2", "总size:" + dataParam.DataBuf.length);
                str = Base64ImgUtil.GetImageStr(dataParam.DataBuf);

                // Also saves the raw buffer as test.data whenever a SaveTestPhotoInstance exists.
                if (SaveTestPhotoInstance.getInstance() != null) {
                    SaveTestPhotoInstance.getInstance().saveTestData(dataParam.DataBuf, "test" + ".data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 读取采集数据并转为base64后提交
     */
    public void submitCollect(String seal, String orgId,String imgType, CollectInfoInstance collectInfo, FileRef fileRef) {
        String strIDPhoto = null;
        String strDataPhoto = null;
        // Without a successful body collection, both photo strings stay null and realNameAuth
        // still runs with only the name, ID number and file fields.
        if (collectInfo.isBodySuccess()) {
            // Stays 0 when the library instance is null, so the loop below is skipped.
            int ofPhotoNum = 0;
            if (InvokeSoLib.getInstance() != null) {
                ofPhotoNum = InvokeSoLib.getInstance().getOFPhotoNum();
                Log.i("LWH2", "最优人脸照片数量:" + ofPhotoNum);
            }

            // Each index gets a fresh param object; a failed photo does not stop the remaining
            // indexes.
            for (int i = 0; i < ofPhotoNum; i++) {
                NV21PhotoBufParam photoBufParam = new NV21PhotoBufParam();
                prepareFacePhoto(photoBufParam, i);
            }

            // 制作证件照
            if (collectInfo != null && InvokeSoLib.getInstance() != null) {
                InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(collectInfo.getSelBuffer());
            }

            // 防采集照片
            strDataPhoto = loadDataBase64(new OFDataParam());
            // The ID front image is encoded only when present; otherwise strIDPhoto stays null.
            if (collectInfo.getFrontId() != null) {
                strIDPhoto = Base64ImgUtil.GetImageStr(collectInfo.getFrontId());
            }
        }

        // Only whether the name and ID number are present is logged, not their values.
        Log.d(tag, "personTask.getStrPersonName() present=" + (collectInfo.getName() != null));
        Log.d(tag, " personTask.getStrPersonId() present=" + (collectInfo.getIdcard() != null));
        Log.d(tag, " strIDPhoto=" + strIDPhoto);
        Log.d(tag, " strDataPhoto=" + strDataPhoto);

        // fileRef must be non-null because its url, ossKey and fileName are read directly.
        faceHelper.realNameAuth(collectInfo.getName(), collectInfo.getIdcard(), seal, orgId, strIDPhoto, strDataPhoto, imgType,
            fileRef.url, fileRef.ossKey, fileRef.fileName);
    }

    public void submitUpload(String certNo, String certPwd, String apiKey, String apiPwd,String imgType, String name,
            String profile, String token,FileRef fileRef) {
        // Straight pass-through; fileRef's ossKey comes before url here, the reverse of the
        // realNameAuth call.
        uploadHelper.applySeal(certNo, certPwd, apiKey, apiPwd, imgType, name, profile, token,
            fileRef.ossKey, fileRef.url, fileRef.fileName);
    }
}

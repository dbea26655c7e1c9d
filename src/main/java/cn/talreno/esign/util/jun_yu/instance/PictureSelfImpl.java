/*
 * Checks a self-photo with the native InvokeSoLib routine and tells the handler whether to accept
 * it, retry automatically or stop. Preview frames go to PictureSelfCheckInstance, and AfterPreview
 * copies that instance's bitmap cache into the current frame. After a shot, AfterTakePicture runs
 * _CheckSelfPhoto on that frame; it downscales the frame, converts it to gray and maps the native
 * result to a message string in mMsg.obj.
 */
package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;
import cn.talreno.esign.util.jun_yu.util.GrayBmpUtil;

import com.junyufr.szt.util.InvokeSoLib;

public class PictureSelfImpl extends PictureBaseImpl {

    /**
     * Created fresh in each AfterTakePicture before _CheckSelfPhoto runs; _CheckSelfPhoto fills
     * obj and the caller sets what.
     */
    private Message mMsg = null;

    /**
     * Consecutive failed checks; reset to 0 on success or once iTotalCheckCount is reached.
     */
    private short iCheckPhotoCount = 0;
    private short iTotalCheckCount = 3;

    public PictureSelfImpl(Context ctx) {
        super(ctx);
    }

    public PictureSelfImpl(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    /**
     * Returns true only when the native check gives 0; with no InvokeSoLib instance it returns
     * false and leaves mMsg.obj unset.
     */
    private boolean _CheckSelfPhoto() {

        boolean iCheck = false;

        if (InvokeSoLib.getInstance() != null) {
            GrayBmpUtil grayBmp = new GrayBmpUtil();
            if (getCurFrame() != null) {
                int maxLength = 0;
                if (getCurFrame().getHeight() >= getCurFrame().getWidth())
                    maxLength = getCurFrame().getHeight();
                else
                    maxLength = getCurFrame().getWidth();

                // The longest side is capped at 1000: a 3000x2000 frame gets ratio 1/3 and is
                // scaled to about 1000x667 before gray conversion.
                if (maxLength > 1000.0f) {
                    float ratio = 1000.0f / maxLength;
                    setCurFrame(BmpUtil.getScaleBitmap(getCurFrame(), ratio, ratio));
                }
                grayBmp.PutImg(getCurFrame());
            }

            int faceCheck = InvokeSoLib.getInstance().checkSelfPhotoGrayBuffer(grayBmp.getGrayImg(), grayBmp.getGrayWidth(), grayBmp.getGrayHeight());
            Log.i("CameraPreview", "========" + faceCheck);
            // A negative result selects picture_error, 0 passes, and each listed positive code
            // selects one picture_face_* string; positive codes not listed leave obj unset.
            if (faceCheck >= 0) {
                if (faceCheck == 0) {
                    iCheck = true;
                    mMsg.obj = getContext().getResources().getString(R.string.picture_next);
                } else {
                    iCheck = false;
                    if (faceCheck == 1) {
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_size);
                    } else if (faceCheck == 2)
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_pose);
                    else if (faceCheck == 3 || faceCheck == 6)
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_position);
                    else if (faceCheck == 7)
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_dusky);
                    else if (faceCheck == 8)
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_sidelight);
                    else if (faceCheck == 4)
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_more);
                    else if (faceCheck == 5)
                        mMsg.obj = getContext().getResources().getString(R.string.picture_face_none);
                }
            } else {
                iCheck = false;
                mMsg.obj = getContext().getResources().getString(R.string.picture_error);
            }
        }
        return iCheck;
    }

    @Override
    public boolean AfterPreview(byte[] data, Camera camera) {
        if (PictureSelfCheckInstance.getInstance() != null)
            setCurFrame(PictureSelfCheckInstance.getInstance().getBmpCache());
        return true;
    }

    @Override
    public boolean AfterTakePicture(Camera camera) {
        mMsg = new Message();
        // With iTotalCheckCount at 3, the first two failures send what 112, and the third sends
        // 111 and resets the counter; 111 is also the code sent on success.
        if (!_CheckSelfPhoto()) {
            iCheckPhotoCount++;
            if (iCheckPhotoCount >= iTotalCheckCount) {
                iCheckPhotoCount = 0;
                Log.i("CameraPreview", "自动重拍次数到达上限");
                mMsg.what = 111;
                SendMsg(mMsg);
            } else {
                Log.i("CameraPreview", "自动重拍");
                mMsg.what = 112;
                SendMsg(mMsg);
            }
        } else {
            iCheckPhotoCount = 0;
            mMsg.what = 111;
            SendMsg(mMsg);
        }

        return true;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera, int w, int h, String oldOriPath, String oldPath) {
        super.onPictureTaken(data, camera, w, h, oldOriPath, oldPath);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera, int width, int height) {
        // Feeds the raw frame in first, so that the AfterPreview call below then sets the current
        // frame from that instance's bitmap cache.
        if (PictureSelfCheckInstance.getInstance() != null) {
            PictureSelfCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(), data, width, height);
        }
        AfterPreview(data, camera);
    }
}

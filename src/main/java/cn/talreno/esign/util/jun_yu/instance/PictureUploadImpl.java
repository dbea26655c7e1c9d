/*
 * Caps the current frame's width at 480 pixels while keeping its aspect ratio, saves it as
 * IDPhoto.jpg through SaveTestPhotoInstance when that exists, then sends what 111 to the handler
 * if one was given.
 */
package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import cn.talreno.esign.util.jun_yu.util.BmpUtil;

public class PictureUploadImpl extends PictureBaseImpl {

    public PictureUploadImpl(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    @Override
    public boolean AfterTakePicture(Camera camera) {
        if (mCurFrame != null) {
            // A 960-wide frame gets ratio 0.5 and becomes 480 wide.
            if (mCurFrame.getWidth() > 480.0f) {
                float ratio = 480.0f / mCurFrame.getWidth();
                mCurFrame = BmpUtil.getScaleBitmap(mCurFrame, ratio, ratio);
            }
        }
        if(SaveTestPhotoInstance.getInstance() != null) {
            SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "IDPhoto.jpg");
        }
        if (mHandler != null)
            mHandler.sendEmptyMessage(111); // 111 拍照完成
        return true;
    }
}

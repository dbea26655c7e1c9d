/*
 * Crops the captured frame to a centered rectangle and caps its width at 240 pixels.
 * AfterTakePicture reads mCurFrame, inherited from PictureBaseImpl, and replaces it with the
 * result; the crop size is derived from the camera's picture size once and then cached.
 */
package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import cn.talreno.esign.util.jun_yu.struct.CenterRecet;
import cn.talreno.esign.util.jun_yu.util.BmpUtil;

public class PictureRectImpl extends PictureBaseImpl {

    /**
     * Crop size, computed on the first AfterTakePicture that has a usable camera and reused for
     * every later shot, so later picture-size changes are not picked up.
     */
    private Point rectPictureSize = null;
    private CenterRecet rect = null;

    public PictureRectImpl(Context ctx, CenterRecet defrect) {
        super(ctx);
        rect = defrect;
    }

    @Override
    public boolean AfterTakePicture(Camera camera) {
        if (rectPictureSize == null && camera != null) {
            if (camera.getParameters() != null) {
                rectPictureSize = rect.createCenterPictureRect(camera.getParameters().getPictureSize());
            }
        }
        // Returns false and leaves mCurFrame untouched when no size could be derived, for example
        // with a null camera on the first call.
        if (rectPictureSize == null)
            return false;

        // 最终的裁剪偏移量
        int pianyiliangX = mCurFrame.getWidth() / 2 - rectPictureSize.x / 2;
        int pianyiliangY = mCurFrame.getHeight() / 2 - rectPictureSize.y / 2;
        Log.i("CameraPreview", "拍照矩形：" + pianyiliangX + ":" + pianyiliangY + ":" + rectPictureSize.x + ":" + rectPictureSize.y);
        // The offsets center the crop: a 1280x720 frame with a 640x480 rect gives offsets 320 and
        // 120.
        Bitmap b = Bitmap.createBitmap(mCurFrame, pianyiliangX, pianyiliangY, rectPictureSize.x, rectPictureSize.y);

        if(SaveTestPhotoInstance.getInstance() != null) {
            SaveTestPhotoInstance.getInstance().saveTestBmpFile(b, "1.jpg");
            SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "2.jpg");
        }

        // A 480-wide crop gets ratio 0.5 on both axes and ends up 240 wide; crops 240 wide or
        // narrower are kept as they are.
        if (b.getWidth() > 240.0f) {
            float ratio = 240.0f / b.getWidth();
            mCurFrame = BmpUtil.getScaleBitmap(b, ratio, ratio);
        } else {
            mCurFrame = b;
        }
        return true;
    }
}

/*
 * Handles camera callbacks for the ID capture screen. Preview frames go to the IdAutoCheckInstance
 * instance for automatic checking. A taken JPEG picture is decoded, rotated and downscaled into
 * mCurFrame, and then AfterPictureCallBack is notified. The transform matrix is cached and rebuilt
 * only when the camera id, the display orientation or the decoded picture size changes. Callers
 * read the result with getCurFrame and free it with clearBmp.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;

import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BmpUtil;
import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;

public class PictureBaseImpl implements Camera.PictureCallback, Camera.PreviewCallback {
    private CameraView mCameraView = null;
    private Bitmap mCurFrame = null;
    public static final String TAG = "PictureCallback";
    private AfterPictureCallBack mAfterCallBack;
    private Matrix mMatrix;
    private boolean bChange = false;
    /**
     * Last values used to build mMatrix; the starting -1 forces a build on the first picture.
     */
    private int mLastCameraId = -1;
    private int mLastOrientation = -1;
    private int mLastWidth = -1;
    private int mLastHeight = -1;

    public PictureBaseImpl(CameraView view, AfterPictureCallBack mAfterCallBack) {
        mCameraView = view;
        this.mAfterCallBack = mAfterCallBack;
    }

    public void clearBmp() {
        if (mCurFrame != null && !mCurFrame.isRecycled()) {
            mCurFrame.recycle();
        }

        mCurFrame = null;
    }

    public Bitmap getCurFrame() {
        return mCurFrame;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (mCameraView == null || data == null || camera == null)
            return;
        // Only JPEG picture data is decoded; pictures in other formats are ignored.
        if (camera.getParameters().getPictureFormat() != ImageFormat.JPEG)
            return;
        mCurFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        bChange = mCameraView.getCurOpenCameraId() != mLastCameraId
                || mCameraView.getiDisplayOrientation() != mLastOrientation
                || mCurFrame.getWidth() != mLastWidth
                || mCurFrame.getHeight() != mLastHeight;
        if (bChange || mMatrix == null) {
            mLastCameraId = mCameraView.getCurOpenCameraId();
            mLastOrientation = mCameraView.getiDisplayOrientation();
            mLastWidth = mCurFrame.getWidth();
            mLastHeight = mCurFrame.getHeight();
            mMatrix = new Matrix();
            // With any orientation other than 90 the matrix stays the identity. With 90, a picture
            // no wider than it is tall rotates 180 on the front camera and 270 otherwise, and a
            // wider one rotates 270 on the front camera and 0 otherwise.
            if (mCameraView.getiDisplayOrientation() == 90) {
                if (mCurFrame.getWidth() <= mCurFrame.getHeight()) {
                    if (mCameraView.getCurOpenCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mMatrix.postRotate(180);
                    } else {
                        mMatrix.postRotate(270);
                    }
                } else if (mCameraView.getCurOpenCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mMatrix.postRotate(270);
                } else {
                    mMatrix.postRotate(0);
                }

                int bitmapSize = -1;
                if (mCurFrame.getHeight() >= mCurFrame.getWidth())
                    bitmapSize = mCurFrame.getHeight();
                else
                    bitmapSize = mCurFrame.getWidth();

                int targrtSize = 640;

                // Shrinks the longer side to 640. For example 1920x1080 gives scale 640/1920 ≈
                // 0.333 and 640x360, and pictures whose longer side is 640 or less keep their
                // size.
                if (bitmapSize > targrtSize) {
                    float scale = (float) targrtSize / (float) bitmapSize;
                    mMatrix.postScale(scale, scale);
                }
            }
        }
        // 图片旋转矫正
        mCurFrame = BmpUtil.getBitmap(mCurFrame, mMatrix, false);

        if (mAfterCallBack != null) {
            mAfterCallBack.afterTakePicture();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are ignored until the instance has been created through getInstance(Context).
        if (data == null || IdAutoCheckInstance.getInstance() == null)
            return;
        Camera.Parameters params = camera.getParameters();
        IdAutoCheckInstance.getInstance().PutImgFrame(params.getPreviewSize(), data);
    }
}

package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.talreno.esign.util.jun_yu.util.gCount;

public class PictureBaseImpl implements AfterPictureInterfaceCallBack
{
    protected Context mContext = null;
    protected Handler mHandler = null;
    protected long mLastTime = 0;
    protected Bitmap mCurFrame = null;

    public PictureBaseImpl(Context context)
    {
        mContext = context;
    }

    public PictureBaseImpl(Context context, Handler h)
    {
        mContext = context;
        mHandler = h;
    }

    public boolean AfterPreview(byte[] data, Camera camera)
    {
        return false;
    }

    public boolean AfterTakePicture(Camera camera)
    {
        return false;
    }

    @Override
    public boolean SendMsg(int what, String obj)
    {

        if (mHandler != null)
        {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
        return true;
    }

    @Override
    public boolean SendMsg(Message msg)
    {
        if (mHandler != null)
        {
            mHandler.sendMessage(msg);
        }
        return true;
    }

    public Context getContext()
    {
        return mContext;
    }

    @Override
    public Bitmap getCurFrame()
    {
        return mCurFrame;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera, int screenOrientation, int cameraFacing)
    {
        onPictureTaken(data, camera, screenOrientation, cameraFacing, null, null);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera, int screenOrientation, int cameraFacing, String quality, String data0)
    {
        int imageFormat = camera.getParameters().getPictureFormat();
        if (imageFormat == ImageFormat.JPEG)
        {
            mCurFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
            // 竖屏旋转
            Matrix matrix = new Matrix();
            if (screenOrientation == 90)
            {
                if (mCurFrame.getWidth() <= mCurFrame.getHeight())
                {
                    if (cameraFacing == 1)
                    {
                        matrix.postRotate(180F);
                    }
                }
                else
                {
                    if (cameraFacing == 1)
                    {
                        matrix.postRotate(270F);
                    }
                    else
                    {
                        matrix.postRotate(90F);
                    }
                }
            }
            mCurFrame = Bitmap.createBitmap(mCurFrame, 0, 0, mCurFrame.getWidth(), mCurFrame.getHeight(), matrix, true);
            if (SaveTestPhotoInstance.getInstance() != null)
            {
                SaveTestPhotoInstance.getInstance().saveTestBmpFile(mCurFrame, "0.jpg");
            }
            Log.i("CameraPreview", "拍照完w:" + mCurFrame.getWidth() + " H:" + mCurFrame.getHeight());
            AfterTakePicture(camera);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        onPreviewFrame(data, camera, 0, 0);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera, int width, int height)
    {
        Log.d("CameraPreview", "预览间隔" + (System.currentTimeMillis() - mLastTime));
        mLastTime = System.currentTimeMillis();
        gCount.IDECameraFrameCount();
        AfterPreview(data, camera);
    }

    public void setCurFrame(Bitmap bitmap)
    {
        this.mCurFrame = bitmap;
    }
}

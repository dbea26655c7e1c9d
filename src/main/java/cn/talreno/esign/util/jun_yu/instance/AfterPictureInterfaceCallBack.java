package cn.talreno.esign.util.jun_yu.instance;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;

public interface AfterPictureInterfaceCallBack
{
    public abstract boolean SendMsg(int what, String obj);

    public abstract boolean SendMsg(Message msg);

    public abstract Bitmap getCurFrame();

    public abstract void setCurFrame(Bitmap bmp);

    //预览后回调接口
    public abstract boolean AfterPreview(byte[] data, Camera camera);
    //拍照后回调接口
    public abstract boolean AfterTakePicture(Camera camera);

    public abstract void onPreviewFrame(byte[] data, Camera camera);

    public abstract void onPreviewFrame(byte[] data, Camera camera, int width, int height);

    public abstract void onPictureTaken(byte[] data, Camera camera, int screenOrientation, int cameraFacing);

    public abstract void onPictureTaken(byte[] data, Camera camera, int screenOrientation, int cameraFacing, String quality, String data0);

}

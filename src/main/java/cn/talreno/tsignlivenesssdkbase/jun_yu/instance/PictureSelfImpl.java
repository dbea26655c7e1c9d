/*
 * Receives each camera preview frame and hands it to the PictureSelfCheckInstance singleton,
 * together with the current preview size, the view's display orientation and the open camera id.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.hardware.Camera;

import cn.talreno.tsignlivenesssdkbase.jun_yu.view.CameraView;

public class PictureSelfImpl implements Camera.PreviewCallback {

    private CameraView mCameraView;

    public PictureSelfImpl(Context context, CameraView cameraView){
        mCameraView = cameraView;
    }

    //交给算法处理更新摄像头数据
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame is dropped silently when no view was given or the callback delivers no data, and
        // also when the checker singleton does not exist yet.
        if(mCameraView != null && data != null) {
            if(PictureSelfCheckInstance.getInstance() != null){
                int iDisplayOrientation = mCameraView.getiDisplayOrientation();
                PictureSelfCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(), data, iDisplayOrientation, mCameraView.getCurOpenCameraId());
            }
        }
    }

}

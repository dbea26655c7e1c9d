/*
 * Camera preview of the JunYu screens: a SurfaceView that opens the chosen camera (the first
 * camera id asked for, else camera 0) when its surface is ready, turns the preview upright for the
 * screen, hands preview frames to the set callback, and can focus, stop and release the camera.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private int mFirstCameraId = 0;
    private int mCurOpenCameraId = 0;
    private int mDisplayOrientation = 90;
    private boolean mFullScreen = false;
    private boolean mIsAutoFocus = false;
    private boolean mPreviewing = false;
    private boolean mIsFocusing = false;
    private boolean mSurfaceReady = false;
    private Camera.PreviewCallback mPreviewCallback;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFirstCameraId(int id) {
        mFirstCameraId = id;
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public void setIsAutoFocus(boolean autoFocus) {
        mIsAutoFocus = autoFocus;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public Camera.PreviewCallback getPreviewCallback() {
        return mPreviewCallback;
    }

    public int getiDisplayOrientation() {
        return mDisplayOrientation;
    }

    public int getCurOpenCameraId() {
        return mCurOpenCameraId;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public boolean isIsFocusing() {
        return mIsFocusing;
    }

    public void startPreview() {
        if (mCamera == null && !openCamera()) {
            return;
        }
        try {
            mCamera.setPreviewCallback(mPreviewCallback);
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(getHolder());
            }
            mCamera.startPreview();
            mPreviewing = true;
            if (mIsAutoFocus) {
                startFocus();
            }
        } catch (Exception e) {
            mPreviewing = false;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    public void releaseCamera() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mIsFocusing = false;
    }

    public void startFocus() {
        if (mCamera == null || mIsFocusing) {
            return;
        }
        try {
            mIsFocusing = true;
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    mIsFocusing = false;
                }
            });
        } catch (RuntimeException e) {
            mIsFocusing = false;
        }
    }

    public void stopFocus() {
        if (mCamera != null) {
            try {
                mCamera.cancelAutoFocus();
            } catch (RuntimeException e) {
                // the camera was not focusing
            }
        }
        mIsFocusing = false;
    }

    private boolean openCamera() {
        int id = mFirstCameraId < Math.max(1, Camera.getNumberOfCameras()) ? mFirstCameraId : 0;
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            return false;
        }
        mCurOpenCameraId = id;
        mDisplayOrientation = displayOrientation(id);
        try {
            mCamera.setDisplayOrientation(mDisplayOrientation);
        } catch (RuntimeException e) {
            // keep the default orientation
        }
        return true;
    }

    private int displayOrientation(int cameraId) {
        int degrees = 0;
        if (getContext() instanceof Activity) {
            switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            return 90;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        releaseCamera();
    }
}

/*
 * Stand-in for the liveness SDK's camera module (a device; the SDK is not served). It opens the
 * camera the Activity's intent names ("android.intent.extras.CAMERA_FACING"), shows the preview in
 * the given SurfaceView and hands each preview frame to the callback on the given handler.
 */
package com.cytalin.camerasdk;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cytalin.camerasdk.utils.CameraUtil;

public class PhotoModule {
    private Activity activity;
    private SurfaceView preview;
    private Camera camera;
    private Camera.PreviewCallback callback;
    private Handler callbackHandler;
    private boolean surfaceReady;

    public void init(Activity activity, View previewView) {
        this.activity = activity;
        CameraUtil.sContext = activity;
        if (previewView instanceof SurfaceView) {
            preview = (SurfaceView) previewView;
            preview.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceReady = true;
                    startPreview();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceReady = false;
                }
            });
        }
    }

    public void setPlaneMode(boolean plane, boolean mirror) {
    }

    public void onStart() {
    }

    public void onResume() {
        if (camera == null) {
            try {
                int id = activity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", 0);
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        installCallback();
        if (surfaceReady) {
            startPreview();
        }
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onStop() {
        onPause();
    }

    public void setPreviewDataCallback(Camera.PreviewCallback callback, Handler handler) {
        this.callback = callback;
        this.callbackHandler = handler;
        installCallback();
    }

    private void startPreview() {
        if (camera == null || preview == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // the preview stays blank
        }
    }

    private void installCallback() {
        if (camera == null) {
            return;
        }
        final Camera.PreviewCallback cb = callback;
        final Handler h = callbackHandler;
        camera.setPreviewCallback(cb == null ? null : new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, final Camera c) {
                if (h == null) {
                    cb.onPreviewFrame(data, c);
                } else {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onPreviewFrame(data, c);
                        }
                    });
                }
            }
        });
    }
}

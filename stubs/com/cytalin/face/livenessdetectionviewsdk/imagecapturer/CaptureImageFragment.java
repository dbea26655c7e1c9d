/*
 * Stand-in for the liveness SDK's photo capture screen (the SDK is not served): a camera preview
 * that takes one JPEG on a tap and hands it to the listener, with no face detection (the face
 * rectangle is null).
 */
package com.cytalin.face.livenessdetectionviewsdk.imagecapturer;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;

public class CaptureImageFragment extends Fragment {
    public static final String TAG = CaptureImageFragment.class.getSimpleName();
    private static final String ARG_MODE = "capture_mode";

    private OnImageCapturedEventListener listener;
    private Camera camera;

    public static CaptureImageFragment newInstance(AccessInfo accessInfo, int captureMode) {
        CaptureImageFragment f = new CaptureImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, captureMode);
        f.setArguments(args);
        return f;
    }

    public void setArgs(Activity activity, OnImageCapturedEventListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SurfaceView preview = new SurfaceView(getActivity());
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    camera = Camera.open();
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    camera = null;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        });
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null) {
                    return;
                }
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        if (listener != null && data != null) {
                            listener.OnImageCaptured(data, null);
                        }
                    }
                });
            }
        });
        return preview;
    }
}

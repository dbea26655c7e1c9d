/*
 * Stand-in for the liveness SDK's verification controller (the SDK is not served). It reports
 * initialisation on the handler, then, step by step: 0 idle, 1 pre-start (the first preview frame
 * passes it), 2 liveness (frames go to a LivenessDetector, whose results are passed on), 3 ended.
 * Preview frames arrive through Camera.PreviewCallback.
 */
package com.cytalin.face.livenessdetectionviewsdk.verification_controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

import com.cytalin.face.livenessdetectionviewsdk.event_interface.ViewUpdateEventHandlerIf;
import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessDetector;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessStatusListenerIf;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.FrameData;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.ImageProcessParameter;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectorConfig;
import com.cytalin.face.livenessdetectorsdk.prestartvalidator.datatype.PrestartDetectionFrame;

public class VerificationController implements Camera.PreviewCallback, LivenessStatusListenerIf {
    private final AccessInfo accessInfo;
    private ViewUpdateEventHandlerIf view;
    private final LivenessDetectorConfig config;
    private final Handler handler;
    private LivenessDetector detector;
    private volatile int step = 0;
    private int frameId = 0;

    public VerificationController(AccessInfo accessInfo, ViewUpdateEventHandlerIf view,
                                  ImageProcessParameter imageParameter, LivenessDetectorConfig config,
                                  Activity activity, Handler handler) {
        this.accessInfo = accessInfo;
        this.view = view;
        this.config = config;
        this.handler = handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (VerificationController.this.view != null) {
                    VerificationController.this.view.onInitializeSucc();
                }
            }
        });
    }

    public int getCurrentStep() {
        return step;
    }

    public void nextVerificationStep() {
        if (step == 0) {
            step = 1;
        } else if (step == 1) {
            step = 2;
            detector = new LivenessDetector(handler, this, config);
            detector.start(accessInfo != null ? accessInfo.getAccessId() : "");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        FrameData.sImageConfigForVerify = size.width + "," + size.height;
        final int id = frameId++;
        if (step == 1) {
            final ViewUpdateEventHandlerIf v = view;
            nextVerificationStep();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (v != null) {
                        v.onPrestartFrameDetected(new PrestartDetectionFrame(id, true), 0);
                        v.onPrestartSuccess(null);
                    }
                }
            });
        } else if (step == 2 && detector != null) {
            detector.putFrame(new FrameData(data, id, System.currentTimeMillis()));
        }
    }

    @Override
    public void onFrameDetected(int actionType, int actionState, int sessionState, int remainingTimeMillis) {
        if (view != null) view.onFrameDetected(actionType, actionState, sessionState, remainingTimeMillis);
    }

    @Override
    public void onActionChanged(int oldActionType, int result, int newActionType, int actionIndex) {
        if (view != null) view.onActionChanged(oldActionType, result, newActionType, actionIndex);
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames) {
        step = 3;
        if (view != null) view.onLivenessSuccess(frames);
    }

    @Override
    public void onLivenessFail(int failReason, LivenessDetectionFrames frames) {
        step = 3;
        if (view != null) view.onLivenessFail(failReason, frames);
    }

    public void uninit() {
        if (detector != null) {
            detector.stop();
            detector = null;
        }
        view = null;
        step = 0;
    }
}

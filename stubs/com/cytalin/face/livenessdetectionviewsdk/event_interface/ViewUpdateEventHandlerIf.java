/*
 * Stand-in for the liveness SDK's view callbacks (the SDK is not served).
 */
package com.cytalin.face.livenessdetectionviewsdk.event_interface;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.prestartvalidator.datatype.PrestartDetectionFrame;

public interface ViewUpdateEventHandlerIf {
    void onInitializeSucc();

    void onInitializeFail(Throwable throwable);

    void onPrestartFrameDetected(PrestartDetectionFrame frame, int extra);

    void onPrestartSuccess(LivenessDetectionFrames frames);

    void onPrestartFail(int failReason);

    void onFrameDetected(int actionType, int actionState, int sessionState, int remainingTimeMillis);

    void onActionChanged(int oldActionType, int result, int newActionType, int actionIndex);

    void onLivenessFail(int failReason, LivenessDetectionFrames frames);

    void onLivenessSuccess(LivenessDetectionFrames frames);
}

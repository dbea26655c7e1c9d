/*
 * Stand-in for the liveness SDK's detector callbacks (the SDK is not served).
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

public interface LivenessStatusListenerIf {
    void onFrameDetected(int actionType, int actionState, int sessionState, int remainingTimeMillis);

    void onActionChanged(int oldActionType, int result, int newActionType, int actionIndex);

    void onLivenessSuccess(LivenessDetectionFrames frames);

    void onLivenessFail(int failReason, LivenessDetectionFrames frames);
}

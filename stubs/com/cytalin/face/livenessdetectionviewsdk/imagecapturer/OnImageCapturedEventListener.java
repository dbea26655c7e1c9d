/*
 * Stand-in for the liveness SDK's capture callback (the SDK is not served).
 */
package com.cytalin.face.livenessdetectionviewsdk.imagecapturer;

import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public interface OnImageCapturedEventListener {
    void OnImageCaptured(byte[] imageContent, DetectedRect detectedFace);
}

/*
 * Stand-in for the liveness SDK's detected-face rectangle (the SDK is not served).
 */
package com.cytalin.face.livenessdetectorsdk.utilities.algorithms;

import android.graphics.Rect;

public class DetectedRect {
    public Rect rect;

    public DetectedRect(Rect rect) {
        this.rect = rect;
    }
}

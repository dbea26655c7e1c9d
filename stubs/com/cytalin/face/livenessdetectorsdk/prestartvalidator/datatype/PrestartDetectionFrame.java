/*
 * Stand-in for the liveness SDK's pre-start check frame (the SDK is not served).
 */
package com.cytalin.face.livenessdetectorsdk.prestartvalidator.datatype;

public class PrestartDetectionFrame {
    public int frameId;
    public boolean faceFound;

    public PrestartDetectionFrame(int frameId, boolean faceFound) {
        this.frameId = frameId;
        this.faceFound = faceFound;
    }
}

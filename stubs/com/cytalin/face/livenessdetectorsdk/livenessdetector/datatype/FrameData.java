/*
 * Stand-in for the liveness SDK's camera frame record (the SDK is not served).
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class FrameData {
    /** Image configuration (width, height, rotation) that frames are verified with; set by the detector. */
    public static String sImageConfigForVerify;

    public byte[] data;
    public int frameId;
    public long capturedTime;

    public FrameData(byte[] data, int frameId, long capturedTime) {
        this.data = data;
        this.frameId = frameId;
        this.capturedTime = capturedTime;
    }
}

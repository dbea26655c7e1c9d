/*
 * Stand-in for the liveness SDK's image preprocessing settings (the SDK is not served).
 */
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class ImageProcessParameter {
    public boolean needRgba;
    public float scale;
    public float debugRatio;
    public int rotation;

    public ImageProcessParameter(boolean needRgba, float scale, float debugRatio, int rotation) {
        this.needRgba = needRgba;
        this.scale = scale;
        this.debugRatio = debugRatio;
        this.rotation = rotation;
    }
}

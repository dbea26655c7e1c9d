/*
 * Stand-in for a frame kept by the liveness SDK's native session (the SDK is not served): ARGB pixels.
 */
package com.cytalin.face.livenessdetectorsdk.nativecode.session_manager;

public class NativeFrame {
    private int[] data;
    private final int width;
    private final int height;

    public NativeFrame(int[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getData() {
        return data;
    }

    public void release() {
        data = null;
    }
}

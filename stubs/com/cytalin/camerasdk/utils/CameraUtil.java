/*
 * Stand-in for the liveness SDK's camera helper (the SDK is not served): the context the camera
 * module runs in.
 */
package com.cytalin.camerasdk.utils;

import android.content.Context;

public class CameraUtil {
    public static Context sContext;
}

/*
 * Stand-in for the liveness SDK's log helper (the SDK is not served): writes to android.util.Log
 * while ApplicationParameters.LOG_ON is set.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import android.util.Log;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.configs.ApplicationParameters;

public class LogUtil {
    public static void d(String tag, String msg) {
        if (ApplicationParameters.LOG_ON) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (ApplicationParameters.LOG_ON) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (ApplicationParameters.LOG_ON) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (ApplicationParameters.LOG_ON) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (ApplicationParameters.LOG_ON) Log.e(tag, msg, t);
    }

    public static void wtf(String tag, String msg) {
        if (ApplicationParameters.LOG_ON) Log.wtf(tag, msg);
    }
}

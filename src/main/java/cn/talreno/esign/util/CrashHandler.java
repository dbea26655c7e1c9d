/*
 * Default handler for uncaught exceptions in test mode: logs the crash (and writes it to the app's
 * log file), then hands it on to the handler that was there before.
 */
package cn.talreno.esign.util;

import android.util.Log;

import cn.talreno.util.AppLogger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "程序崩溃: " + thread.getName(), ex);
        AppLogger.writeLog("程序崩溃: " + thread.getName() + " " + Log.getStackTraceString(ex));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}

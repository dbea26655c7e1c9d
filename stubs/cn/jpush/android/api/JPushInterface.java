/*
 * Stand-in for the JPush push SDK's JPushInterface (the SDK is not served). There is no push
 * service: init and the debug flag do nothing, and setAliasAndTags keeps the alias for this
 * process and answers the callback with code 0 on the main thread, as the SDK answers after a
 * successful round trip.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        alias = newAlias;
        if (callback == null) {
            return;
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, newTags);
            }
        };
        Looper main = Looper.getMainLooper();
        if (main != null) {
            new Handler(main).post(answer);
        } else {
            answer.run();
        }
    }

    /** The alias last set (null before any call). */
    public static String getAlias() {
        return alias;
    }
}

/*
 * One-argument log of the JunYu screens, under the tag "JunYu".
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

public class Log {
    private static final String TAG = "JunYu";

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }
}

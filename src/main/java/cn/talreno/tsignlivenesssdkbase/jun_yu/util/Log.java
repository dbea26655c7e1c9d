package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * 活体检测模块的日志，统一用一个标签。
 */
public class Log {
    private static final String TAG = "JunYu";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}

package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * 相机不可用等无法继续时结束应用进程。
 */
public class App {
    public static void ExitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

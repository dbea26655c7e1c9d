/*
 * Leaves the JunYu flow when the camera screen cannot be set up: ends the app's process.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

public class App {
    public static void ExitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

/*
 * Worker thread base of the JunYu modules: ThreadBegin starts it, ThreadEnd asks its loop to stop
 * (run loops test IsExit), Sleep pauses without throwing.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

public class BaseThread extends Thread {
    private volatile boolean mExit = false;

    public void ThreadBegin() {
        mExit = false;
        start();
    }

    public void ThreadEnd() {
        mExit = true;
        interrupt();
    }

    public boolean IsExit() {
        return mExit;
    }

    public void Sleep(long millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // woken by ThreadEnd; the loop checks IsExit
        }
    }
}

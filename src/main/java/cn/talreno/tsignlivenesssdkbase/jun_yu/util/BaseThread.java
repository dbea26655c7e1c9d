package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * 可停止的工作线程：ThreadBegin启动，ThreadEnd要求退出（run循环以IsExit判断），Sleep为可被打断的休眠。
 */
public class BaseThread extends Thread {
    private volatile boolean exit = false;

    public void ThreadBegin() {
        exit = false;
        start();
    }

    public void ThreadEnd() {
        exit = true;
        interrupt();
    }

    public boolean IsExit() {
        return exit || isInterrupted();
    }

    public void Sleep(long millis) {
        if (millis <= 0)
            return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            exit = true;
        }
    }
}

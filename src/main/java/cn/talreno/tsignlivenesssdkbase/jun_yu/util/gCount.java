/*
 * Counters of the JunYu modules: how many ID-card frames were dropped while one was in work.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

public class gCount {
    private static int sIdDropFrames = 0;

    public static synchronized int IDEDropFrameCount() {
        return ++sIdDropFrames;
    }
}

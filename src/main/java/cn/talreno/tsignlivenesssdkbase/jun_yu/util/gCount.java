package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * 证件自动检测的统计：上一帧尚未处理完而丢弃的帧数。
 */
public class gCount {
    private static int idDropFrameCount = 0;

    public static synchronized void IDEDropFrameCount() {
        idDropFrameCount++;
    }
}

/*
 * Date strings for the log files and the random value that RandomConfigFetcher posts.
 */
package cn.talreno.sdk.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateFormats {
    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 按格式输出当前时间 */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String now() {
        return formatDate(TIME_FORMAT);
    }

    /** 当前时间加6位随机数 */
    public static String getRandom() {
        return formatDate("yyyyMMddHHmmss") + String.format(Locale.US, "%06d", new Random().nextInt(1000000));
    }
}

package cn.talreno.esign.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化与解析。服务端的时间为"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"。
 */
public class DateUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String[] PARSE_PATTERNS = {DATETIME_PATTERN, "yyyy-MM-dd HH:mm", DEFAULT_PATTERN,
            "yyyyMMddHHmmss"};

    public static Date now() {
        return new Date();
    }

    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return false;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String format(Date date, String pattern) {
        if (date == null)
            return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** 解析服务端返回的时间字符串 */
    public static Date formatDate(String text) {
        return parseDate(text);
    }

    /** 按常见的几种格式解析，都不符合时返回null */
    public static Date parseDate(String text) {
        if (text == null)
            return null;
        for (String pattern : PARSE_PATTERNS) {
            Date d = parseDate(text, pattern);
            if (d != null)
                return d;
        }
        return null;
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setLenient(false);
        try {
            return sdf.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 解析"yyyy-MM-dd"形式的日期，解析不了时返回当天 */
    public static Calendar parseCalendar(String text) {
        Calendar calendar = Calendar.getInstance();
        Date d = parseDate(text);
        if (d != null)
            calendar.setTime(d);
        return calendar;
    }
}

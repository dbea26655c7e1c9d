/*
 * Day arithmetic for the log cleaner; formatDate uses the same day pattern as the log file names.
 */
package cn.talreno.util;

import cn.talreno.sdk.util.common.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DateFormats.DAY_FORMAT, Locale.CHINA).format(date);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}

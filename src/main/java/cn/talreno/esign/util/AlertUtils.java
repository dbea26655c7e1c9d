/*
 * Times of the daily reminder: the next moment, from now, at the given hour and minute (optionally
 * only on the given week days, "1".."7" counted from firstDayOfWeek, a Calendar day constant such as
 * Calendar.MONDAY = 2), in milliseconds, for AlarmScheduler.
 */
package cn.talreno.esign.util;

import java.util.Calendar;

public class AlertUtils {

    public static long computeAlertTime(int firstDayOfWeek, int hour, int minute) {
        return buildAlertTime(firstDayOfWeek, null, hour + ":" + minute);
    }

    public static long buildAlertTime(int firstDayOfWeek, String days, String time) {
        int hour = 9;
        int minute = 0;
        try {
            String[] parts = time.split(":");
            hour = Integer.parseInt(parts[0].trim());
            minute = Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
        }
        boolean[] onDay = new boolean[8];
        boolean any = false;
        if (days != null) {
            for (String d : days.split(",")) {
                try {
                    int i = Integer.parseInt(d.trim());
                    if (i >= 1 && i <= 7) {
                        // day i counted from firstDayOfWeek, as a Calendar.DAY_OF_WEEK value
                        onDay[(firstDayOfWeek - 1 + i - 1) % 7 + 1] = true;
                        any = true;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        for (int n = 0; n < 8; n++) {
            if (at.after(now) && (!any || onDay[at.get(Calendar.DAY_OF_WEEK)])) {
                break;
            }
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }
}

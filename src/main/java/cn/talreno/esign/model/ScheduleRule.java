/*
 * The user's reminder settings (the account's "alertset"): the app, SMS and e-mail switches (kept as
 * everyday/workday/weekend as the account parser names them), whether the timed reminder is on, its
 * days ("1".."7", Monday first, comma separated) and its time ("HH:mm").
 */
package cn.talreno.esign.model;

import java.io.Serializable;

public class ScheduleRule implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String[] DAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private boolean workday = true;
    private boolean weekend = true;
    private boolean everyday = true;
    private boolean enabled = false;
    private String days = "1,2,3,4,5";
    private String time = "09:00";

    /** "1,2,3,4,5" -> 工作日, "6,7" -> 周末, all seven -> 每天, else the day names. */
    public static String formatDays(String days) {
        if (days == null || days.trim().isEmpty()) return "";
        String d = days.replace(" ", "");
        if ("1,2,3,4,5,6,7".equals(d)) return "每天";
        if ("1,2,3,4,5".equals(d)) return "工作日";
        if ("6,7".equals(d)) return "周末";
        StringBuilder sb = new StringBuilder();
        for (String s : d.split(",")) {
            try {
                int i = Integer.parseInt(s);
                if (i >= 1 && i <= 7) sb.append(sb.length() > 0 ? " " : "").append(DAY_NAMES[i - 1]);
            } catch (NumberFormatException e) {
            }
        }
        return sb.toString();
    }

    public String getDisplayText() {
        return formatDays(days) + " " + (time == null ? "" : time);
    }

    public int getHour() {
        return part(0, 9);
    }

    public int getMinute() {
        return part(1, 0);
    }

    private int part(int index, int def) {
        try {
            return Integer.parseInt(time.split(":")[index].trim());
        } catch (Exception e) {
            return def;
        }
    }

    public boolean getWorkday() {
        return workday;
    }

    public void setWorkday(boolean workday) {
        this.workday = workday;
    }

    public boolean getWeekend() {
        return weekend;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    public boolean getEveryday() {
        return everyday;
    }

    public void setEveryday(boolean everyday) {
        this.everyday = everyday;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

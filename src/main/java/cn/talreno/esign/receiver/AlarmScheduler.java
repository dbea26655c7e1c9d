/*
 * The daily signing reminder: scheduleDaily sets a repeating alarm (every day from the given time)
 * that wakes AlarmReceiver; cancelSchedule removes it. Set on login (SignApplication.setUserInfo) and
 * from the notification settings.
 */
package cn.talreno.esign.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.talreno.esign.SignApplication;

public class AlarmScheduler {
    private static final String TAG = "AlarmScheduler";
    private static AlarmScheduler instance;
    private final Context context;

    private AlarmScheduler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler(SignApplication.getInstance());
        }
        return instance;
    }

    private PendingIntent reminder() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(AlarmReceiver.ACTION_REMIND);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void scheduleDaily(long triggerAtMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY, reminder());
        Log.d(TAG, "每日提醒: " + new java.util.Date(triggerAtMillis));
    }

    public void cancelSchedule() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(reminder());
    }
}

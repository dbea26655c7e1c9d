/*
 * Wakes on the daily reminder alarm and shows a notification that opens the app to its documents.
 */
package cn.talreno.esign.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.talreno.esign.R;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_REMIND = "cn.talreno.esign.action.REMIND";
    private static final String CHANNEL = "remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_REMIND.equals(intent.getAction())) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "签署提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("签署提醒")
                .setContentText("请查看您待签署的文档")
                .setAutoCancel(true);
        nm.notify(1, builder.build());
    }
}

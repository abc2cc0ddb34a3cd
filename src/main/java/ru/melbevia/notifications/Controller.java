/*
 * Shows a notification at a set time. SetNotification stores the params before setting the alarm,
 * so when the alarm's broadcast comes back here with the id, onReceive can read them, post the
 * notification and delete the stored entry. Storage is the only state shared between scheduling
 * and showing.
 */
package ru.melbevia.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Schedules the game's notifications with AlarmManager, and as the alarm's receiver shows each one
 * at its time.
 */
public class Controller extends BroadcastReceiver {
    private static final String EXTRA_ID = "NotificationId";
    private static final String CHANNEL_ID = "Notifications";

    public static void SetNotification(Context context, NotificationParams params) {
        Storage.SaveNotification(context, params);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes epoch milliseconds and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, params.time, Alarm(context, params.id));
    }

    // One PendingIntent per id, so setting an id again replaces its alarm.
    private static PendingIntent Alarm(Context context, int id) {
        Intent intent = new Intent(context, Controller.class).putExtra(EXTRA_ID, id);
        // FLAG_IMMUTABLE is required on newer Android releases; FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing matching intent.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as id 0.
        int id = intent.getIntExtra(EXTRA_ID, 0);
        NotificationParams params = Storage.GetNotification(context, id);
        // Nothing is shown when nothing is stored for the id, for example for an alarm that fires
        // after its entry was removed.
        if (params == null) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again keeps the settings it already has.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The notification id is the params id, so a second alarm for the same id replaces the
        // notification on screen.
        manager.notify(id, builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(params.title)
                .setContentText(params.message)
                .setAutoCancel(true)
                .build());
        // Shown once: a later reboot must not bring it back.
        Storage.RemoveNotification(context, id);
    }
}

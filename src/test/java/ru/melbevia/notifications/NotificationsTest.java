/*
 * Tests scheduling, showing and reboot recovery of notifications under Robolectric. reboot cancels
 * every alarm and sends the boot broadcast, after which only the alarms of notifications that are
 * still stored should be set again, at their stored times.
 */
package ru.melbevia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    /**
     * Read once so that the expected trigger times match the stored ones exactly.
     */
    private final long now = System.currentTimeMillis();

    private List<Long> alarmTimes() {
        // Sorted so the order in which alarms were set does not matter.
        return alarms.getScheduledAlarms().stream().map(a -> a.triggerAtTime).sorted().collect(Collectors.toList());
    }

    /** The system drops every alarm on a reboot, then sends the boot broadcast. */
    private void reboot() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the boot broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduledNotificationsShowAndSurviveAReboot() {
        Controller.SetNotification(app, new NotificationParams(1, now + 60_000, "Daily gift", "Come back"));
        Controller.SetNotification(app, new NotificationParams(2, now + 120_000, "Tournament", "Starts soon"));

        reboot();
        // Both alarms are set again at their original times.
        assertEquals(List.of(now + 60_000, now + 120_000), alarmTimes());

        // Firing the earliest alarm, id 1, runs onReceive, which shows the notification and
        // deletes its stored entry.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Notifications are posted under their params id.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Daily gift", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        reboot();
        // Only notification 2, which is still stored, is set again.
        assertEquals(List.of(now + 120_000), alarmTimes());
    }

    @Test
    public void settingAnIdAgainReplacesItsAlarm() {
        Controller.SetNotification(app, new NotificationParams(3, now + 60_000, "A", "a"));
        Controller.SetNotification(app, new NotificationParams(3, now + 90_000, "B", "b"));
        // One alarm remains, at the later time, and the id list holds 3 only once.
        assertEquals(List.of(now + 90_000), alarmTimes());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("Notifications", null));
    }

    @Test
    public void anIdWithNothingKeptIsSkippedOnBoot() {
        Controller.SetNotification(app, new NotificationParams(2, now + 60_000, "Tournament", "Starts soon"));
        // Lists an id 7 that has no fields; commit writes this before the reboot runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Notifications", "7,2").commit();
        reboot();
        assertNull(Storage.GetNotification(app, 7));
        // Id 7 is skipped, and only the alarm of id 2 is set again.
        assertEquals(List.of(now + 60_000), alarmTimes());
    }
}

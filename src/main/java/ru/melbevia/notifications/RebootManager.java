/*
 * When a broadcast arrives, reads the comma-separated notification id list stored under
 * "Notifications" in the default shared preferences. It then passes the stored parameters for each
 * id back to Controller.SetNotification.
 */
package ru.melbevia.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RebootManager extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String SavedNotifications = prefs.getString("Notifications", null);
        if (SavedNotifications != null) {
            String[] notIds = SavedNotifications.split(",");
            for (int i = 0; i < notIds.length; i++){
                // Each id must parse as an integer, e.g. "3,7" loads ids 3 and 7. A non-numeric id
                // throws and ends the loop, and ids with no stored entry are skipped.
                NotificationParams notParams = Storage.GetNotification(context, Integer.parseInt(notIds[i]));
                if (notParams != null){
                    Controller.SetNotification(context, notParams);
                }
            }
        }

    }
}

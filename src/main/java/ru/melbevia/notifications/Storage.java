/*
 * Persists each NotificationParams together with an index of ids, so that every scheduled entry
 * can be listed later. Saving adds the id once and writes the fields, reading requires the Time
 * key to exist, and removing drops the fields and the id together.
 */
package ru.melbevia.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the scheduled notifications in the default SharedPreferences that RebootManager reads:
 * "Notifications" lists their ids, comma-separated, and each one's fields are kept under keys made
 * from its id.
 */
public class Storage {
    private static final String IDS = "Notifications";

    public static void SaveNotification(Context context, NotificationParams params) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List<String> ids = GetIds(prefs);
        // Saving an id again overwrites its fields without listing it twice.
        if (!ids.contains(String.valueOf(params.id))) {
            ids.add(String.valueOf(params.id));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit()
                .putString(IDS, String.join(",", ids))
                .putLong(Key(params.id, "Time"), params.time)
                .putString(Key(params.id, "Title"), params.title)
                .putString(Key(params.id, "Message"), params.message)
                .apply();
    }

    public static NotificationParams GetNotification(Context context, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Time alone decides presence; title and message come back null if they are missing.
        if (!prefs.contains(Key(id, "Time"))) {
            return null;
        }
        return new NotificationParams(id, prefs.getLong(Key(id, "Time"), 0),
                prefs.getString(Key(id, "Title"), null), prefs.getString(Key(id, "Message"), null));
    }

    public static void RemoveNotification(Context context, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List<String> ids = GetIds(prefs);
        // Removes the first matching entry; an id that is not listed leaves the list unchanged.
        ids.remove(String.valueOf(id));
        SharedPreferences.Editor editor = prefs.edit()
                .remove(Key(id, "Time"))
                .remove(Key(id, "Title"))
                .remove(Key(id, "Message"));
        // An empty list is no key at all: RebootManager would fail to parse "".
        if (ids.isEmpty()) {
            editor.remove(IDS);
        } else {
            editor.putString(IDS, String.join(",", ids));
        }
        editor.apply();
    }

    private static List<String> GetIds(SharedPreferences prefs) {
        String saved = prefs.getString(IDS, null);
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and add
        // or remove on it would throw.
        return saved == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static String Key(int id, String field) {
        // For id 3 and "Time" this gives "Notification3Time".
        return "Notification" + id + field;
    }
}

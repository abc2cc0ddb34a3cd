package ru.melbevia.notifications;

/** One notification that the game schedules. */
public class NotificationParams {
    /**
     * Also serves as the alarm's request code and the notification's id.
     */
    public final int id;
    // Milliseconds since the epoch, so a notification scheduled again after a reboot keeps its time.
    public final long time;
    public final String title;
    public final String message;

    public NotificationParams(int id, long time, String title, String message) {
        this.id = id;
        this.time = time;
        this.title = title;
        this.message = message;
    }
}

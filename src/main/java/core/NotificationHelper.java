/*
 * Supplies the update service's channel and a notification builder bound to it. The channel has to
 * be registered with NotificationManager before a notification built here is posted, and both
 * sides use CHANNEL_ID.
 */
package core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification channel of the widget update service and the builder of its notification.
 */
public final class NotificationHelper {

    public static final String CHANNEL_ID = "widget_update";

    private NotificationHelper() {
    }

    public static NotificationChannel createChannel() {
        // Low importance posts without sound.
        return new NotificationChannel(CHANNEL_ID, "Widget updates", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setupChannel(NotificationChannel channel) {
        channel.setDescription("Keeps the countdown widgets up to date");
        // No launcher badge dot for notifications on this channel.
        channel.setShowBadge(false);
    }

    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_popup_reminder);
    }
}

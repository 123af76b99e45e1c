/*
 * Abstract ContextWrapper built with a null base context, carrying one shared static
 * NotificationManager field.
 */
package app.settings;

import android.app.NotificationManager;
import android.content.ContextWrapper;

public abstract class NotificationContextWrapper extends ContextWrapper {

    protected NotificationContextWrapper() {
        super(null);
    }

    public static NotificationManager notificationManager;
}

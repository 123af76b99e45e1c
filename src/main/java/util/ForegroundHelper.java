/*
 * Moves a service into the foreground with its notification, declaring the work as data sync.
 */
package util;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Puts a service in the foreground with the type that the manifest gives it (Android 10 and later).
 */
public final class ForegroundHelper {

    private ForegroundHelper() {
    }

    public static void startForeground(Service service, Notification notification) {
        // The three-argument startForeground needs API 29, and the notification id must be
        // non-zero.
        service.startForeground(94375, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}

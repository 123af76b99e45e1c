/*
 * Sets up app-wide state when the process starts: the default SharedPreferences in a static field
 * and, on Android O and later, the notification channel built by NotificationHelper. On those
 * versions a notification cannot be shown on a channel until the channel exists.
 */
package com.quadarel.countdownwidgetpro;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import core.NotificationHelper;

import app.settings.NotificationContextWrapper;

public class mainApp extends Application {

    /**
     * Set in onCreate, which runs before any activity, service or receiver of the app, so those
     * can read it once the app has started.
     */
    public static SharedPreferences preferences = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Context applicationContext = getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel;

                channel = NotificationHelper.createChannel();
                NotificationHelper.setupChannel(channel);
                // the notification manager is fetched once and cached
                if (NotificationContextWrapper.notificationManager == null) {
                    NotificationContextWrapper.notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                NotificationContextWrapper.notificationManager.createNotificationChannel(channel);
            }


    }


}

/*
 * Keeps widget updates running. Each start command puts the service in the foreground on Android O
 * and later, then starts a BackgroundTask thread that receives this service and the start intent.
 */
package com.quadarel.countdownwidgetpro;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import core.NotificationHelper;

import tasks.BackgroundTask;

import util.ForegroundHelper;

/**
 * The Service for starting a widget update.
 */
public class WidgetUpdateService extends Service {

    /**
     * The runtime of service. Can use to stop thread if the service is destroyed.
     */
    public boolean running = true;


    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // After startForegroundService these versions require startForeground with a notification,
        // and from Q the call goes through ForegroundHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper.createBuilder(this).setContentTitle("").setContentText("").build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ForegroundHelper.startForeground(this, notification);
            }else {
                startForeground(94375, notification);
            }
        }
        running = true;
        new Thread(new BackgroundTask(this, 8, intent)).start();

        // The system does not restart the service after killing it until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, so callers must start the service.
        return null;
    }

}

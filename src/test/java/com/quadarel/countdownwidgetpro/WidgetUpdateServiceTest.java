/*
 * Checks the widget update service. Placing the first widget makes the app start
 * WidgetUpdateService, and the test captures that intent and runs the service by hand. It then
 * polls until the service's background redraw has filled both widgets' headers from their rows.
 * Last, it checks that destroy clears running, so a BackgroundTask started afterwards returns.
 */
package com.quadarel.countdownwidgetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import core.NotificationHelper;
import tasks.BackgroundTask;

/**
 * The update service runs in the foreground and redraws every placed widget while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * The timeout bounds the polling loop below in case the headers are never filled.
     */
    @Test(timeout = 20000)
    public void enablingTheWidgetStartsTheServiceWhichRedrawsWidgetsUntilDestroyed() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification channel already exists before any widget is placed.
        assertNotNull(notifications.getNotificationChannel(NotificationHelper.CHANNEL_ID));

        int big = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        // The service start comes from placing the first widget; getNextStartedService removes
        // that intent from the shadow's queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetUpdateService.class.getName(), started.getComponent().getClassName());
        int small = widgets.createWidget(SmallTextWidget.class, R.layout.text_widget);
        TextWidgetTest.storeRow(app, big, "Concert", "noAction");
        TextWidgetTest.storeRow(app, small, "Match", "noAction");

        ServiceController<WidgetUpdateService> controller =
                Robolectric.buildService(WidgetUpdateService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        // The foreground notification is posted under id 94375, the value this test expects.
        assertEquals(94375, shadowOf(controller.get()).getLastForegroundNotificationId());

        // The redraw runs on another thread, so the test sleeps and polls until both headers are
        // non-empty.
        while (header(small).isEmpty() || header(big).isEmpty()) {
            Thread.sleep(50);
        }
        assertEquals("Concert", header(big));
        assertEquals("Match", header(small));

        controller.destroy();
        assertFalse(controller.get().running);
        // With running already false, the task's loop should end. join waits up to 5 seconds, and
        // isAlive false shows that the thread returned.
        Thread loop = new Thread(new BackgroundTask(controller.get(), 8, started));
        loop.start();
        loop.join(5000);
        assertFalse(loop.isAlive());
    }

    private String header(int widgetId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.txtHeader)).getText().toString();
    }
}

/*
 * Runs the update service's minute loop on a worker thread, redrawing every placed widget on each
 * pass.
 */
package tasks;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.quadarel.countdownwidgetpro.TextWidget;
import com.quadarel.countdownwidgetpro.WidgetListActivity;
import com.quadarel.countdownwidgetpro.WidgetUpdateService;

/**
 * The update service's work: mode 8 redraws every placed widget once a minute while the service
 * runs.
 */
public final class BackgroundTask implements Runnable {

    public final WidgetUpdateService service;
    public final int mode;
    public final Intent intent;

    public BackgroundTask(WidgetUpdateService service, int mode, Intent intent) {
        this.service = service;
        this.mode = mode;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Only mode 8 does anything; other modes return at once.
        switch (mode) {
            case 8:
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
                // running is read once per pass. Clearing it stops the loop after the current
                // sleep, up to a minute later, while an interrupt ends it at once.
                while (service.running) {
                    // The ids are fetched anew on each pass, so widgets placed or removed in the
                    // meantime are picked up.
                    for (int appWidgetId : WidgetListActivity.getWidgetIds(service)) {
                        TextWidget.updateWidget(service, appWidgetManager, appWidgetId);
                    }
                    try {
                        Thread.sleep(60000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                break;
        }
    }
}

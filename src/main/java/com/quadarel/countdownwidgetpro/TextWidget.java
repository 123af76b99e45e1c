/*
 * Draws each countdown widget from its stored settings, and manages the shared update service and
 * the per-widget settings as widgets come and go. onUpdate and other callers go through
 * updateWidget, which loads the settings for one id, draws the countdown into a bitmap and sets up
 * the click action. onEnabled starts WidgetUpdateService when the first widget appears and
 * onDisabled stops it when the last one goes. onDeleted drops the settings of each removed widget.
 */
package com.quadarel.countdownwidgetpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import model.WidgetSettings;

import util.AppUtils;

public class TextWidget extends AppWidgetProvider {


    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        // The first placed widget starts the service that keeps every countdown up to date.
        Intent intent = new Intent(context, WidgetUpdateService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a background start must use startForegroundService, and
            // WidgetUpdateService answers it by calling startForeground on those versions.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        context.stopService(new Intent(context, WidgetUpdateService.class));
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            WidgetSettings.delete(context, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {


        WidgetSettings widgetSettings = WidgetSettings.load(context, appWidgetId);

        // A widget with no stored row is left as the host drew it, for example when its
        // configuration was cancelled and the row was deleted.
        if (widgetSettings == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.text_widget);

        // AppUtils draws the countdown from createdOn to the current time into a bitmap, using the
        // whole settings object. The third argument is true only when frame1Enabled is 0.
        views.setImageViewBitmap(R.id.imgTextWidget, AppUtils.widgetBitmap(context, widgetSettings, AppUtils.countdownText(widgetSettings.createdOn, System.currentTimeMillis(), widgetSettings.frame1Enabled == 0)));

        views.setTextViewText(R.id.txtHeader, widgetSettings.textItself);
        views.setTextColor(R.id.txtHeader, widgetSettings.textColor);
        Intent intentWidgetSetting = null;
        // A null value, or one of three characters or fewer, leaves the image with no click
        // handler. Using appWidgetId as the request code keeps one PendingIntent per widget, so
        // FLAG_UPDATE_CURRENT on one widget does not replace another widget's extras.
        if (widgetSettings.actionOnClick != null && widgetSettings.actionOnClick.length() > 3) {
            if (widgetSettings.actionOnClick.equalsIgnoreCase("widgetSetting")) {

                intentWidgetSetting = new Intent(context, TextWidgetConfigureActivity.class);
                intentWidgetSetting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                views.setOnClickPendingIntent(R.id.imgTextWidget, PendingIntent.getActivity(context, appWidgetId, intentWidgetSetting, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            } else if (!widgetSettings.actionOnClick.equalsIgnoreCase("widgetSetting") && !widgetSettings.actionOnClick.equalsIgnoreCase("noAction")) {
                // Any other value except noAction is treated as a package name and launched
                // through that package's launch intent.
                intentWidgetSetting = context.getPackageManager().getLaunchIntentForPackage(widgetSettings.actionOnClick);
                // the chosen app may no longer be installed
                if (intentWidgetSetting != null) {
                    views.setOnClickPendingIntent(R.id.imgTextWidget, PendingIntent.getActivity(context, appWidgetId, intentWidgetSetting, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                }

            }
        }


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }
}

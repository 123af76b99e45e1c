/*
 * Robolectric tests of TextWidgetConfigureActivity against a real WidgetContentProvider database
 * and a shadow AppWidgetManager. Each test makes a widget id, opens the screen through open, and
 * checks the stored row, the activity's fields and the views. Work the screen posts to the main
 * thread runs only when the main looper is idled, so tests idle it before asserting.
 */
package com.quadarel.countdownwidgetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.GregorianCalendar;

import app.settings.ConfigRefreshTask;
import datetime.DateTimeDialog;
import model.WidgetSettings;

/**
 * The configure screen of a widget: placing, leaving, the event time and the live preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Hands out widget ids for TextWidget and records the RemoteViews the app pushes, with no
     * launcher involved.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    static ActivityController<TextWidgetConfigureActivity> open(int widgetId) {
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup runs create, start, postCreate, resume and visible; the idle that follows runs the
        // preview work posted in the meantime.
        ActivityController<TextWidgetConfigureActivity> controller =
                Robolectric.buildActivity(TextWidgetConfigureActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the tests run the 20 s refresh by hand, so that no timer outlives its test
        controller.get().timer.cancel();
        return controller;
    }

    @Test
    public void placingAWidgetStoresDefaultsAndTheAddButtonStoresTheName() {
        int id = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        ActivityController<TextWidgetConfigureActivity> controller = open(id);
        TextWidgetConfigureActivity activity = controller.get();

        // The row exists as soon as the screen opens, before the add button is pressed.
        WidgetSettings defaults = WidgetSettings.load(app, id);
        assertEquals("Event Name", defaults.textItself);
        assertEquals("widgetSetting", defaults.actionOnClick);
        assertEquals("Event Name", activity.textInput.getText().toString());
        assertEquals(new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm").format(defaults.createdOn),
                activity.dateTimeLabel.getText().toString());
        assertNotNull(activity.previewImage.getDrawable());

        activity.textInput.setText("Wedding");
        // The add button confirms the widget: the screen returns RESULT_OK with the widget id,
        // finishes, and pushes a widget view whose header shows the typed name.
        activity.findViewById(R.id.add_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        assertEquals("Wedding", ((TextView) widgets.getViewFor(id).findViewById(R.id.txtHeader)).getText().toString());
        // The row survives destroy because the widget was confirmed.
        controller.pause().stop().destroy();
        assertEquals("Wedding", WidgetSettings.load(app, id).textItself);
    }

    @Test
    public void withoutAWidgetIdTheScreenFinishes() {
        // Only create runs here; with no widget id, the screen finishes before loading any
        // settings.
        TextWidgetConfigureActivity activity = Robolectric.buildActivity(TextWidgetConfigureActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.widgetData);
    }

    @Test
    public void leavingANewWidgetDeletesItsRowButAnExistingOrRotatedOneStays() {
        int fresh = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        ActivityController<TextWidgetConfigureActivity> controller = open(fresh);
        assertNotNull(WidgetSettings.load(app, fresh));
        // Leaving without confirming cancels the placement, so the row made on open is deleted.
        controller.pause().stop().destroy();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertNull(WidgetSettings.load(app, fresh));

        int existing = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        // A row that existed before the screen opened is kept on leaving, even though nothing was
        // confirmed.
        TextWidgetTest.storeRow(app, existing, "Kept", "noAction");
        open(existing).pause().stop().destroy();
        assertEquals("Kept", WidgetSettings.load(app, existing).textItself);

        int rotated = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        controller = open(rotated);
        ContentValues values = new ContentValues();
        values.put("textColor", 7);
        WidgetSettings.update(values, controller.get().widgetData.id, app);
        // Recreating, as on rotation, destroys the first instance without deleting the row. The
        // new instance has its own timer, which must be cancelled too.
        controller.recreate();
        controller.get().timer.cancel();
        assertEquals(7, WidgetSettings.load(app, rotated).textColor);
    }

    @Test
    public void theChosenDateBecomesTheEventTime() {
        int id = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        TextWidgetConfigureActivity activity = open(id).get();
        Drawable before = activity.previewImage.getDrawable();

        activity.findViewById(R.id.imgDateTimePicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DateTimeDialog dialog = (DateTimeDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_time");
        // Months are zero-based in both DatePicker and GregorianCalendar, so 5 is June, which
        // matches "15-Jun-2030".
        dialog.datePicker.updateDate(2030, 5, 15);
        dialog.timePicker.setHour(9);
        dialog.timePicker.setMinute(45);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected event time in epoch milliseconds, built in the default time zone.
        long chosen = new GregorianCalendar(2030, 5, 15, 9, 45).getTimeInMillis();
        assertEquals(chosen, WidgetSettings.load(app, id).createdOn);
        assertEquals("15-Jun-2030 09:45", activity.dateTimeLabel.getText().toString());
        assertEquals(chosen, activity.widgetData.createdOn);
        // A new drawable shows that the preview was redrawn, not that it looks different.
        assertNotSame(before, activity.previewImage.getDrawable());
    }

    @Test
    public void theRefreshTaskRedrawsThePreviewFromTheStore() {
        int id = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        TextWidgetConfigureActivity activity = open(id).get();
        ContentValues values = new ContentValues();
        // 5 ms after the epoch is long past, so the countdown clamps to zero.
        values.put("createdon", 5L);
        WidgetSettings.update(values, activity.widgetData.id, app);
        Drawable before = activity.previewImage.getDrawable();

        // The task runs on the test thread; the idle below runs the preview work it posts to the
        // main thread.
        new ConfigRefreshTask(activity).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5L, activity.widgetData.createdOn);
        // The two-line form of zero time left, which shows the text was worked out from the stored
        // createdon rather than the activity's old copy.
        assertEquals("0 Days\n00:00", activity.dateTimeText);
        assertNotSame(before, activity.previewImage.getDrawable());
    }
}

/*
 * Checks how the widget provider draws each placed widget and wires its tap from the stored
 * settings, and how WidgetSettings and AppUtils.countdownText read that data. storeRow() inserts a
 * settings row through WidgetContentProvider, and the other test classes share it, so that a row
 * exists before onUpdate or updateWidget runs. Rows are tied to widgets by their widgetId column,
 * not by the row id the insert returns. tapIntent() places a new widget with a given action,
 * redraws it, clicks its picture and returns the activity that click started.
 */
package com.quadarel.countdownwidgetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarel.countdownwidgetpro.data.WidgetContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import model.WidgetSettings;
import util.AppUtils;

/**
 * The home-screen widget, and the settings store it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TextWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    /**
     * Stores a row for a widget as the configure screen does, and returns its row id.
     */
    static int storeRow(Application app, int widgetId, String name, String action) {
        ContentValues row = new ContentValues();
        row.put("widgetId", widgetId);
        row.put("textItself", name);
        row.put("actionOnClick", action);
        // createdon is set 90,000,000 ms, or 25 hours, after the current time.
        row.put("createdon", System.currentTimeMillis() + 90000000L);
        row.put("textColor", 0xFF112233);
        row.put("textsize", 18);
        row.put("shadowRadious", 1);
        // The insert returns a URI whose last segment is the new row id; parseInt throws if that
        // segment is not a number.
        return Integer.parseInt(app.getContentResolver().insert(WidgetContentProvider.CONTENT_URI, row).getLastPathSegment());
    }

    @Test
    public void configuredWidgetShowsNameAndPictureAndUnconfiguredIsLeftAlone() {
        int configured = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        int unconfigured = widgets.createWidget(SmallTextWidget.class, R.layout.text_widget);
        storeRow(app, configured, "Holiday", "widgetSetting");
        View untouched = widgets.getViewFor(unconfigured);

        // Both ids go in one call, and the unconfigured one has no row. assertSame below shows its
        // view object was not replaced.
        new TextWidget().onUpdate(app, manager, new int[]{configured, unconfigured});

        TextView header = widgets.getViewFor(configured).findViewById(R.id.txtHeader);
        assertEquals("Holiday", header.getText().toString());
        assertEquals(0xFF112233, header.getCurrentTextColor());
        ImageView picture = widgets.getViewFor(configured).findViewById(R.id.imgTextWidget);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertSame(untouched, widgets.getViewFor(unconfigured));
        // The untouched widget keeps an empty header.
        assertEquals("", ((TextView) untouched.findViewById(R.id.txtHeader)).getText().toString());
    }

    @Test
    public void tapActionFollowsTheStoredChoice() throws Exception {
        ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Main");
        installLauncherApp(app, clock);

        assertEquals(clock, tapIntent("org.example.clock").getComponent());
        Intent settings = tapIntent("widgetSetting");
        assertEquals(TextWidgetConfigureActivity.class.getName(), settings.getComponent().getClassName());
        // The configure intent carries the widget's id, so the settings screen opens for that
        // widget.
        assertNotEquals(-1, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // "noAction" leaves the picture without a click listener, so tapIntent returns null.
        assertNull(tapIntent("noAction"));
    }

    static void installLauncherApp(Application app, ComponentName component) throws Exception {
        // An ACTION_MAIN filter with CATEGORY_LAUNCHER makes the component resolvable as a
        // launchable app, the same kind the tap-action chooser lists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Intent tapIntent(String action) {
        // Every call places a new widget, so repeated calls never share a row.
        int id = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        storeRow(app, id, "Trip", action);
        TextWidget.updateWidget(app, manager, id);
        View picture = widgets.getViewFor(id).findViewById(R.id.imgTextWidget);
        // Without a listener performClick does nothing, and reading the next started activity
        // would give a leftover intent or null.
        if (!picture.hasOnClickListeners()) {
            return null;
        }
        picture.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deletingAWidgetDropsItsRow() {
        storeRow(app, 41, "A", "noAction");
        storeRow(app, 42, "B", "noAction");
        // Deleting widget 41 removes only its row; widget 42's row remains.
        new TextWidget().onDeleted(app, new int[]{41});
        assertNull(WidgetSettings.load(app, 41));
        assertNotNull(WidgetSettings.load(app, 42));
    }

    @Test
    public void loadFindsByWidgetIdAndReloadByRowId() {
        int row = storeRow(app, 7, "Seven", "noAction");
        // The second row uses the first row's id as its widget id. With row id r, load(7) and
        // reload(r) both find "Seven" while load(r) finds "Other", so load matches widgetId and
        // reload matches the row id.
        storeRow(app, row, "Other", "noAction");
        assertEquals("Seven", WidgetSettings.load(app, 7).textItself);
        assertEquals("Seven", WidgetSettings.reload(app, row).textItself);
        assertEquals("Other", WidgetSettings.load(app, row).textItself);
        assertNull(WidgetSettings.load(app, 99));
    }

    @Test
    public void countdownTextCountsDaysHoursAndMinutes() {
        long now = 1_000_000_000L;
        // later is 12 days, 5 hours, 30 minutes and 59 seconds after now. The seconds are dropped,
        // giving "12 Days 05:30"; the boolean picks a space or a line break before the time.
        long later = now + ((12L * 24 + 5) * 60 + 30) * 60000L + 59000L;
        assertEquals("12 Days 05:30", AppUtils.countdownText(later, now, true));
        assertEquals("12 Days\n05:30", AppUtils.countdownText(later, now, false));
        // A target in the past shows zero, not a negative count.
        assertEquals("0 Days 00:00", AppUtils.countdownText(now - 3600000L, now, true));
    }
}

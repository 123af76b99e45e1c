/*
 * Checks the launcher list of widgets. open() runs WidgetListActivity through setup and then idles
 * the main looper; HomeScreen uses it too. A widget is listed only when it is placed in the shadow
 * widget manager and also has a stored row. When none qualify, the help view shows and the list is
 * hidden.
 */
package com.quadarel.countdownwidgetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The launcher screen lists the configured widgets of both kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    static ActivityController<WidgetListActivity> open() {
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // work it posted to the main looper.
        ActivityController<WidgetListActivity> controller = Robolectric.buildActivity(WidgetListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void listsConfiguredWidgetsOfBothKindsAndOpensTheirSettings() {
        int big = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        int small = widgets.createWidget(SmallTextWidget.class, R.layout.text_widget);
        // This third widget has no row, so the list below holds two rows, not three.
        widgets.createWidget(SmallTextWidget.class, R.layout.text_widget);
        TextWidgetTest.storeRow(app, big, "Exam", "noAction");
        TextWidgetTest.storeRow(app, small, "Flight", "noAction");

        ActivityController<WidgetListActivity> controller = open();
        WidgetListActivity activity = controller.get();
        assertEquals(View.GONE, activity.helpView.getVisibility());
        assertEquals(2, activity.recyclerView.getChildCount());
        View second = activity.recyclerView.getChildAt(1);
        // Each row reads "<widget id>: <text>", and here the rows come in the order the widgets
        // were created.
        assertEquals(small + ": Flight", ((TextView) second.findViewById(R.id.txtRowText)).getText().toString());
        assertEquals(big + ": Exam", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.txtRowText)).getText().toString());

        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TextWidgetConfigureActivity.class.getName(), started.getComponent().getClassName());
        // Clicking a row opens the configure screen for that row's widget id.
        assertEquals(small, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // every widget removed from the home screen before the list shows again
        ((Map<?, ?>) ReflectionHelpers.getField(widgets, "widgetInfos")).clear();
        // Resuming rebuilds the list from the placed widget ids. With none placed, the help view
        // shows even though both rows are still stored.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.helpView.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void placedButUnconfiguredWidgetsShowTheHelp() {
        // Placed but with no stored row, the widget is not listed.
        widgets.createWidget(TextWidget.class, R.layout.text_widget);
        WidgetListActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.helpView.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }
}

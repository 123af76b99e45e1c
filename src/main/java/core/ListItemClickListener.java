/*
 * Turns a tap on a widget-list row into an Intent for TextWidgetConfigureActivity that carries the
 * row's widget id.
 */
package core;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

/**
 * A click on a row of the widget list opens that widget's configure screen; the row's tag is its
 * widget id.
 */
public final class ListItemClickListener implements View.OnClickListener {

    public final Activity activity;

    public ListItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TextWidgetConfigureActivity.class);
        // The tag is unboxed to an int, so a row without a tag throws NullPointerException here;
        // WidgetListAdapter sets the tag on every bind.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (Integer) view.getTag());
        activity.startActivity(intent);
    }
}

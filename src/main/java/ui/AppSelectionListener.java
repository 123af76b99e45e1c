/*
 * Handles taps in the tap-action chooser. The row's tag indexes packages, and the chosen entry is
 * written to the actionOnClick column of the fragment's row. The fragment's action icon is then
 * refreshed and the dialog closes.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;

import java.util.List;

import app.settings.TextSettingFragment;
import common.AppListAdapter;
import model.WidgetSettings;

/**
 * A click on a row of the tap-action chooser stores that entry as the widget's action on tap,
 * shows its icon and closes the chooser.
 */
public final class AppSelectionListener implements View.OnClickListener {

    public final TextSettingFragment fragment;
    public final List<String> packages;
    public final Activity activity;
    public final Dialog dialog;

    public AppSelectionListener(TextSettingFragment fragment, List<String> packages, Activity activity, Dialog dialog) {
        this.fragment = fragment;
        this.packages = packages;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View row) {
        // The tag is the row's position from AppListAdapter, so packages must be the list that
        // adapter bound.
        String entry = packages.get((Integer) row.getTag());
        ContentValues values = new ContentValues();
        values.put("actionOnClick", entry);
        // Only actionOnClick is written, and the row is chosen by row id.
        WidgetSettings.update(values, fragment.rowId, activity);
        AppListAdapter.showIcon(fragment.actionIcon, entry);
        dialog.dismiss();
    }
}

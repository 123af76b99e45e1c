/*
 * Receives the date-time dialog's buttons for the configure screen. The positive button writes the
 * chosen time to the screen's row, updates the label and redraws the preview; the negative one
 * leaves everything as it was.
 */
package util;

import android.content.ContentValues;

import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import datetime.DateTimeDialog;
import model.WidgetSettings;

/**
 * Stores the date and time chosen in the dialog as the event time of the configure screen's row.
 */
public final class DateTimeListener implements DateTimeDialog.OnButtonClickListener {

    public final TextWidgetConfigureActivity activity;

    public DateTimeListener(TextWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClick(Date date) {
        ContentValues values = new ContentValues();
        // Stored as epoch milliseconds in createdon, which countdownText reads as the event time.
        values.put("createdon", date.getTime());
        WidgetSettings.update(values, activity.widgetData.id, activity);
        // The label uses the default locale and time zone, in the pattern the configure screen's
        // test expects.
        activity.dateTimeLabel.setText(new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(date));
        // Comes after the write, so the refreshed preview is built from the new time.
        activity.refreshPreview();
    }

    @Override
    public void onNegativeButtonClick(Date date) {
    }
}

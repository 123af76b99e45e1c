/*
 * Stand-in for the date-time picker library that the configure screen calls (not served by any
 * registry): own code, only the members that the app uses. It shows the framework's date and time
 * pickers and hands the chosen moment to its listener.
 */
package datetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog to choose a date and a time within the minimum and maximum, starting at the default.
 * Arguments: LABEL (the title), POSITIVE_BUTTON and NEGATIVE_BUTTON (the buttons' texts).
 */
public class DateTimeDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    /**
     * 0 shows the time picker first, 1 the date picker.
     */
    public int startView = 0;
    public boolean use24HourMode = false;
    public final Calendar minimumDateTime = Calendar.getInstance();
    public final Calendar maximumDateTime = Calendar.getInstance();
    public final Calendar defaultDateTime = Calendar.getInstance();
    public OnButtonClickListener listener;
    public DatePicker datePicker;
    public TimePicker timePicker;
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM dd");

    public void setMonthDayFormat(SimpleDateFormat format) throws InvalidFormatException {
        String pattern = format.toPattern();
        if (!pattern.contains("d") || !pattern.contains("M")) {
            throw new InvalidFormatException("Format needs a day and a month: " + pattern);
        }
        monthDayFormat = format;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final TextView heading = new TextView(getActivity());
        heading.setTextSize(20f);
        heading.setText(monthDayFormat.format(defaultDateTime.getTime()));
        datePicker = new DatePicker(getActivity());
        datePicker.setMinDate(minimumDateTime.getTimeInMillis());
        datePicker.setMaxDate(maximumDateTime.getTimeInMillis());
        datePicker.init(defaultDateTime.get(Calendar.YEAR), defaultDateTime.get(Calendar.MONTH),
                defaultDateTime.get(Calendar.DAY_OF_MONTH), (view, year, month, day) ->
                        heading.setText(monthDayFormat.format(chosen().getTime())));
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(use24HourMode);
        timePicker.setHour(defaultDateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(defaultDateTime.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(heading);
        layout.addView(startView == 1 ? datePicker : timePicker);
        layout.addView(startView == 1 ? timePicker : datePicker);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("LABEL"))
                .setView(scroll)
                .setPositiveButton(args.getString("POSITIVE_BUTTON", "OK"), (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveButtonClick(chosen().getTime());
                    }
                })
                .setNegativeButton(args.getString("NEGATIVE_BUTTON", "Cancel"), (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeButtonClick(chosen().getTime());
                    }
                })
                .create();
    }

    /**
     * The moment in the pickers, kept within the minimum and the maximum.
     */
    private Calendar chosen() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        if (calendar.before(minimumDateTime)) {
            return minimumDateTime;
        }
        return calendar.after(maximumDateTime) ? maximumDateTime : calendar;
    }
}

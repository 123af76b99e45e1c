/*
 * Carries one of two preview jobs to the UI thread. The mode chosen at construction decides how
 * target is cast, so a target of the wrong type throws ClassCastException when run. Any mode other
 * than 14 or 15 does nothing.
 */
package app.settings;

import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import util.AppUtils;

/**
 * Work posted to the configure screen's UI thread: mode 14 refreshes the preview for a
 * ConfigRefreshTask, mode 15 draws the preview picture of a TextWidgetConfigureActivity.
 */
public final class PreviewTask implements Runnable {

    public final int mode;
    public final Object target;

    public PreviewTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 14:
                ((ConfigRefreshTask) target).activity.refreshPreview();
                break;
            case 15:
                TextWidgetConfigureActivity activity = (TextWidgetConfigureActivity) target;
                // The bitmap is rebuilt from the activity's current settings and countdown text,
                // so both must be set before the task is posted.
                activity.previewImage.setImageBitmap(AppUtils.widgetBitmap(activity, activity.widgetData, activity.dateTimeText));
                break;
        }
    }
}

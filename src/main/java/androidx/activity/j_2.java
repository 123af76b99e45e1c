package androidx.activity;

import android.support.v4.media.a_2;

import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import app.settings.ConfigRefreshTask;

/**
 * Work posted to the configure screen's UI thread: mode 14 refreshes the preview for a
 * ConfigRefreshTask, mode 15 draws the preview picture of a TextWidgetConfigureActivity.
 */
public final class j_2 implements Runnable {

    public final int mode;
    public final Object target;

    public j_2(int mode, Object target) {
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
                activity.previewImage.setImageBitmap(a_2.H(activity, activity.widgetData, activity.dateTimeText));
                break;
        }
    }
}

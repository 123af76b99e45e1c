package app.settings;

import com.quadarel.countdownwidgetpro.TextWidgetConfigureActivity;

import java.util.TimerTask;

/**
 * Timer task that posts work to the activity's UI thread.
 */
public final class ConfigRefreshTask extends TimerTask {
    public final TextWidgetConfigureActivity activity;

    public ConfigRefreshTask(TextWidgetConfigureActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.runOnUiThread(new PreviewTask(14, this));
    }
}

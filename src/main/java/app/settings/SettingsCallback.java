/*
 * A single callback that a settings page calls after it changes a setting.
 */
package app.settings;

/**
 * The screen that hosts the settings pages.
 */
public interface SettingsCallback {

    void onSettingsChanged();
}

/*
 * Checks that each control on the configure screen's text and shadow tabs writes the widget's
 * stored settings and redraws the preview. @Before creates one widget and opens its configure
 * screen. tab() finds a tab fragment among those attached to the activity, and row() loads
 * WidgetSettings afresh by widget id, so each assert sees what was stored. previewed() wraps a
 * change and checks that the preview image was replaced. pickColor() opens a picker, checks it,
 * then dismisses it and answers through onColorSelected.
 */
package com.quadarel.countdownwidgetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import app.settings.ShadowSettingsFragment;
import app.settings.TextSettingFragment;
import common.AppListAdapter;
import model.WidgetSettings;

/**
 * The text and shadow settings tabs and the tap-action chooser, each change stored
 * and previewed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private int widgetId;
    private TextWidgetConfigureActivity activity;

    @Before
    public void openConfigureScreen() {
        widgetId = widgets.createWidget(TextWidget.class, R.layout.text_widget);
        activity = ConfigureActivityTest.open(widgetId).get();
    }

    /**
     * Only fragments already attached are searched, so a tab on a page the pager has not built yet
     * makes this throw.
     */
    private <T extends Fragment> T tab(Class<T> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private WidgetSettings row() {
        // Reads by the widget id; load returns null when no row holds that id.
        return WidgetSettings.load(app, widgetId);
    }

    /**
     * Runs a change and checks that the preview was drawn again.
     */
    private void previewed(Runnable change) {
        // The check is by identity, so the change must set a new Drawable object. The looper is
        // idled first so that posted redraw work has run.
        Drawable before = activity.previewImage.getDrawable();
        change.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, activity.previewImage.getDrawable());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens a colour picker, checks its dialog id and answers it with a colour as the library does.
     */
    private void pickColor(int viewId, int dialogId, int color) {
        click(viewId);
        // The click only posts the dialog's fragment transaction; idling runs it, so the tag
        // lookup can find the picker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        // The "id" argument carries the dialog id that onColorSelected gets back: 1 for text, 2
        // for background and 3 for shadow in these tests.
        assertEquals(dialogId, picker.getArguments().getInt("id"));
        picker.dismiss();
        previewed(() -> activity.onColorSelected(dialogId, color));
    }

    private static int swatch(ImageView view) {
        // Throws ClassCastException if the swatch holds anything but a ColorDrawable.
        return ((ColorDrawable) view.getDrawable()).getColor();
    }

    @Test
    public void textSizeStepsAndSeekBarKeepTheirBounds() {
        TextSettingFragment text = tab(TextSettingFragment.class);
        previewed(() -> click(R.id.imgTextSizeIncrease));
        assertEquals(19, row().textSize);
        assertEquals("19", text.sizeText.getText().toString());

        // Seek bar moves are given as progress and then ended with onStopTrackingTouch, which is
        // the call checked to redraw the preview.
        text.onProgressChanged(text.sizeSeekBar, 100, true);
        previewed(() -> text.onStopTrackingTouch(text.sizeSeekBar));
        // An increase at 100 leaves the size at 100, so 100 is the upper bound.
        click(R.id.imgTextSizeIncrease);
        assertEquals(100, row().textSize);

        // Progress 0 is stored as 1, and a decrease at 1 stays at 1, so sizes stay within 1 to 100
        // and the seek bar is moved back to 1.
        text.onProgressChanged(text.sizeSeekBar, 0, true);
        text.onStopTrackingTouch(text.sizeSeekBar);
        assertEquals(1, row().textSize);
        click(R.id.imgTextSizeDecrease);
        assertEquals(1, row().textSize);
        assertEquals(1, text.sizeSeekBar.getProgress());
    }

    @Test
    public void fontStyleAndTogglesAreStored() {
        TextSettingFragment text = tab(TextSettingFragment.class);
        previewed(() -> text.fontSpinner.setSelection(2));
        assertEquals(2, row().fontIndex);
        // The style spinner's position lands in the frame1Width field: position 3 is stored as 3.
        previewed(() -> text.styleSpinner.setSelection(3));
        assertEquals(3, row().frame1Width);

        assertEquals("YES", text.transparentText.getText().toString());
        // Transparency starts at YES, and one click flips it to NO and stores 0 in
        // isBackTransparent.
        previewed(() -> click(R.id.viewIsTransparent));
        assertEquals(0, row().isBackTransparent);
        assertEquals("NO", text.transparentText.getText().toString());

        assertEquals("NO", text.singleLineText.getText().toString());
        // This toggle starts at NO, stores 0 in frame1Enabled on a click and removes the line
        // break from the preview's date text.
        previewed(() -> click(R.id.viewIsSingleLine));
        assertEquals(0, row().frame1Enabled);
        assertFalse(activity.dateTimeText.contains("\n"));
    }

    @Test
    public void textAndBackgroundColoursReachTheRowAndSwatches() {
        TextSettingFragment text = tab(TextSettingFragment.class);
        pickColor(R.id.viewTextColor, 1, Color.GREEN);
        assertEquals(Color.GREEN, row().textColor);
        assertEquals(Color.GREEN, swatch(text.textColorPreview));
        // Each picker answer writes only its own field: setting the background afterwards leaves
        // textColor green.
        pickColor(R.id.viewBackColor, 2, Color.BLUE);
        assertEquals(Color.BLUE, row().backColor);
        assertEquals(Color.BLUE, swatch(text.backColorPreview));
        assertEquals(Color.GREEN, row().textColor);
    }

    @Test
    public void tapActionChooserListsAppsAndStoresTheChoice() throws Exception {
        ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Main");
        // Registers the component as a launchable activity so that its package shows up in the
        // chooser.
        TextWidgetTest.installLauncherApp(app, clock);
        TextSettingFragment text = tab(TextSettingFragment.class);

        click(R.id.viewActionOnTap);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        // Two fixed entries, "noAction" and "widgetSetting", come before the installed apps.
        assertEquals("noAction", adapter.packages.get(0));
        assertEquals("widgetSetting", adapter.packages.get(1));
        assertTrue(adapter.packages.contains("org.example.clock"));

        // Holders are created and bound here by position instead of taken from the list's
        // children, so any entry can be chosen by its index.
        AppListAdapter.Holder noAction = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(noAction, 0);
        noAction.itemView.performClick();
        assertEquals("noAction", row().actionOnClick);
        // getCreatedFromResId shows which drawable resource the action icon was built from.
        assertEquals(R.drawable.icn_no_action, shadowOf(text.actionIcon.getDrawable()).getCreatedFromResId());
        // Choosing an entry closes the chooser; the adapter still acts on a later click.
        assertFalse(chooser.isShowing());

        // This local named app hides the field, which is why this.app is used below.
        AppListAdapter.Holder app = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(app, adapter.packages.indexOf("org.example.clock"));
        app.itemView.performClick();
        assertEquals("org.example.clock", row().actionOnClick);
        // Redrawing the widget after the choice sets its click from the stored action, so the
        // click below starts the chosen app.
        TextWidget.updateWidget(this.app, AppWidgetManager.getInstance(this.app), widgetId);
        widgets.getViewFor(widgetId).findViewById(R.id.imgTextWidget).performClick();
        Intent started = shadowOf(this.app).getNextStartedActivity();
        assertEquals(clock, started.getComponent());
    }

    @Test
    public void shadowSettingsAreStoredAndPreviewed() {
        // The shadow tab sits on page 1 and is only attached once the pager moves and the looper
        // runs, so tab() would throw before this.
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSettingsFragment shadow = tab(ShadowSettingsFragment.class);

        // The plain preview is kept so its width can be compared; enabling the shadow makes the
        // preview bitmap wider.
        Bitmap plain = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        previewed(() -> click(R.id.viewIsShadowEnable));
        assertEquals(1, row().isShadowEnable);
        assertTrue(((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap().getWidth() > plain.getWidth());
        assertEquals("YES", shadow.shadowEnabledText.getText().toString());

        previewed(() -> click(R.id.imgShadowXIncrease));
        // Six decreases take 6 down to 0, so the step is 1, and the seventh decrease shows that 0
        // is the lower bound.
        assertEquals(6, row().shadowX);
        for (int i = 0; i < 6; i++) {
            click(R.id.imgShadowXDecrease);
        }
        click(R.id.imgShadowXDecrease);
        assertEquals(0, row().shadowX);

        // This uses the same seek bar pattern as text size: 100 is kept as the upper bound for
        // shadowY.
        shadow.onProgressChanged(shadow.shadowYSeekBar, 100, true);
        previewed(() -> shadow.onStopTrackingTouch(shadow.shadowYSeekBar));
        click(R.id.imgShadowYIncrease);
        assertEquals(100, row().shadowY);
        assertEquals("100", shadow.shadowYText.getText().toString());

        pickColor(R.id.viewShadowColor, 3, Color.RED);
        assertEquals(Color.RED, row().shadowColor);
        assertEquals(Color.RED, swatch(shadow.shadowColorPreview));

        // A second click on the toggle turns the shadow off again and stores 0.
        click(R.id.viewIsShadowEnable);
        assertEquals(0, row().isShadowEnable);
    }
}

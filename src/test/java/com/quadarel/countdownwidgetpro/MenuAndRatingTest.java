/*
 * Checks the configure screen's options menu, its ad view and the rating prompt that shows when
 * the screen opens. Every test starts from open(), which creates a fresh widget and opens its
 * configure screen. storeLink() pops the next activity the screen started and returns its URI, so
 * each click that opens a store page needs its own storeLink call. The rating tests fetch the
 * prompt as the latest dialog and use the "rated" flag in mainApp.preferences to tell whether the
 * prompt comes back.
 */
package com.quadarel.countdownwidgetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.AppDialogBuilder;

/**
 * The configure screen's menu, the store links and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuAndRatingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private TextWidgetConfigureActivity open() {
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TextWidget.class, R.layout.text_widget);
        return ConfigureActivityTest.open(id).get();
    }

    private String storeLink(TextWidgetConfigureActivity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so two
        // calls read two different starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void menuShowsAboutAndLicenseAndOpensStorePages() {
        TextWidgetConfigureActivity activity = open();
        // A true result means the activity handled the menu item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        // getLatestAlertDialog returns the last dialog shown, so the about dialog must be read
        // before the license item opens another.
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
        assertEquals("Countdown Widget", shadowOf(about).getTitle().toString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_license));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Apache License 2.0"));

        // The click result is not checked for the store items; the intent read by storeLink shows
        // that the item acted.
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        assertEquals("market://details?id=com.quadarel.countdownwidgetpro", storeLink(activity));
        shadowOf(activity).clickMenuItem(R.id.action_moreapps);
        assertEquals("market://search?q=pub:Quadarel", storeLink(activity));
        // The ad view is a plain view in the layout, not a menu item, yet it opens a store page
        // the same way.
        activity.findViewById(R.id.viewShowAd).performClick();
        assertEquals("market://details?id=com.light.paidappssales", storeLink(activity));
    }

    @Test
    public void highRatingThanksThenOpensTheStoreAndIsNotAskedAgain() {
        TextWidgetConfigureActivity activity = open();
        // The prompt is already showing right after open(), so opening the configure screen is
        // what brings it up.
        AppDialogBuilder prompt = (AppDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.star5).performClick();
        // Tapping the fifth star relabels the rate button with the chosen score.
        assertEquals("5/5\nstars", ((TextView) prompt.findViewById(R.id.btnRate)).getText().toString());

        // With a high score, the first positive press swaps the stars for a thank-you text and
        // keeps the dialog open. The second press closes it, sets "rated" and opens the app's
        // store page.
        prompt.findViewById(R.id.btnPositive).performClick();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.txtThanks).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.layoutStars).getVisibility());
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.btnPositive).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(mainApp.preferences.getBoolean("rated", false));
        assertEquals("market://details?id=com.quadarel.countdownwidgetpro", storeLink(activity));

        // The latest dialog is still the old prompt after a new configure screen opens, so once
        // "rated" is set no new prompt is shown.
        open();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingToastsAndTheOtherButtonDismisses() {
        open();
        AppDialogBuilder prompt = (AppDialogBuilder) ShadowDialog.getLatestDialog();
        // Two stars count as low. The positive button then closes the prompt with a toast and
        // leaves "rated" false, which is why the next open() shows a new prompt.
        prompt.findViewById(R.id.star2).performClick();
        prompt.findViewById(R.id.btnPositive).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(mainApp.preferences.getBoolean("rated", false));

        open();
        AppDialogBuilder again = (AppDialogBuilder) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the prompt.
        again.findViewById(R.id.btnNegative).performClick();
        assertFalse(again.isShowing());
    }
}

/*
 * Handles the positive button of a two-stage rating dialog. It uses the static RatingState.rating,
 * set by the star listener, and RatingState.thanksShown to tell the two stages apart. On the first
 * press, a rating at or above the threshold swaps the dialog's views to a thank-you stage, while a
 * lower rating dismisses the dialog with a toast. On the press after the thank-you stage, it
 * reports the rating and then either records that the user rated and opens the store listing, or
 * shows the toast, before dismissing.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.quadarel.countdownwidgetpro.mainApp;

import dialog.AppDialogBuilder;

public final class RateDialogClickListener implements View.OnClickListener {

    public final Activity activity;
    public final String toastText;
    public final AppDialogBuilder dialog;
    public final TextView message;
    public final TextView subtitle;
    public final View starsLayout;
    public final Button rateButton;
    public final TextView thanksText;
    public final ImageView thanksIcon;
    public final String thanksTitle;
    public final AppCompatButton positiveButton;
    public final String positiveText;
    public final Button negativeButton;
    public final String negativeText;
    /**
     * Number of stars that counts as a good rating; onClick falls back to 4 for any value outside
     * 1 to 5.
     */
    public final int minRating = 4;

    public RateDialogClickListener(
            final Activity activity,
            final String toastText,
            final AppDialogBuilder dialog,
            final TextView message,
            final TextView subtitle,
            final View starsLayout,
            final Button rateButton,
            final TextView thanksText,
            final ImageView thanksIcon,
            final String thanksTitle,
            final AppCompatButton positiveButton,
            final String positiveText,
            final Button negativeButton,
            final String negativeText) {
        this.activity = activity;
        this.toastText = toastText;
        this.dialog = dialog;
        this.message = message;
        this.subtitle = subtitle;
        this.starsLayout = starsLayout;
        this.rateButton = rateButton;
        this.thanksText = thanksText;
        this.thanksIcon = thanksIcon;
        this.thanksTitle = thanksTitle;
        this.positiveButton = positiveButton;
        this.positiveText = positiveText;
        this.negativeButton = negativeButton;
        this.negativeText = negativeText;
    }

    @Override
    public final void onClick(final View view) {
        int minimumRating = this.minRating >= 1 && this.minRating <= 5 ? this.minRating : 4;
        // Second press: the thank-you views were shown by an earlier press of this listener.
        if (RatingState.thanksShown) {
            RatingState.sendRating(activity, -1L);
            if (RatingState.rating >= minimumRating) {
                // commit writes the flag synchronously before the store is opened.
                mainApp.preferences.edit()
                        .putBoolean("rated", true)
                        .commit();
                // The market scheme points at this app's own package; if no activity handles it,
                // the catch shows a toast instead.
                final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
            }
            // Both branches close the dialog after the rating was sent.
            this.dialog.dismiss();
        } else if (this.minRating == -1 || RatingState.rating < minimumRating) {
            this.dialog.dismiss();
            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
        } else {
            // Set before the views change so that the next press of the same button takes the
            // second-stage branch.
            RatingState.thanksShown = true;
            // The rating controls are replaced by the thank-you text and icon.
            this.message.setVisibility(View.GONE);
            this.subtitle.setVisibility(View.GONE);
            this.starsLayout.setVisibility(View.GONE);
            this.rateButton.setVisibility(View.GONE);
            this.thanksText.setVisibility(View.VISIBLE);
            this.thanksIcon.setVisibility(View.VISIBLE);
            this.thanksText.setText(this.thanksTitle);
            this.positiveButton.setText(this.positiveText);
            this.negativeButton.setText(this.negativeText);
        }
    }
}

/*
 * Builds the rating dialog from rate_dialog and wires its views to listeners. The star listener
 * and the positive button's listener share the static RatingState, which the constructor resets,
 * so the positive button acts on the rating the stars last set during this dialog. The positive
 * listener receives the views and strings it swaps when the prompt turns to its thanks state.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.quadarel.countdownwidgetpro.R;

import app.settings.DismissClickListener;
import app.settings.RateDialogClickListener;
import app.settings.RatingState;
import app.settings.StarRatingClickListener;

/**
 * The rating dialog: five stars set the rating, the positive button rates, the negative one
 * closes it.
 */
public final class AppDialogBuilder extends Dialog {

    public AppDialogBuilder(Activity activity) {
        super(activity);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);
        // each prompt starts unrated, on the stars view
        RatingState.rating = 0;
        RatingState.thanksShown = false;
        // The views are looked up only after setContentView; before it, findViewById returns null.
        AppCompatButton rateButton = findViewById(R.id.btnRate);
        ImageButton[] stars = {findViewById(R.id.star1), findViewById(R.id.star2), findViewById(R.id.star3),
                findViewById(R.id.star4), findViewById(R.id.star5)};
        // A single listener instance serves all five stars, so every star shares the same array
        // and rate button.
        StarRatingClickListener starListener = new StarRatingClickListener(stars, rateButton,
                activity.getString(R.string.rate_suffix));
        for (ImageButton star : stars) {
            star.setOnClickListener(starListener);
        }
        AppCompatButton positiveButton = findViewById(R.id.btnPositive);
        Button negativeButton = findViewById(R.id.btnNegative);
        positiveButton.setOnClickListener(new RateDialogClickListener(activity,
                activity.getString(R.string.rate_feedback), this,
                findViewById(R.id.txtRateMessage), findViewById(R.id.txtRateSubtitle),
                findViewById(R.id.layoutStars), rateButton,
                findViewById(R.id.txtThanks), findViewById(R.id.imgThanks),
                activity.getString(R.string.rate_thanks), positiveButton, activity.getString(R.string.rate_store),
                negativeButton, activity.getString(R.string.rate_no_thanks)));
        negativeButton.setOnClickListener(new DismissClickListener(this, 0));
    }
}

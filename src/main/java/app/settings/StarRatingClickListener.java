/*
 * Star click listener that lights stars up to the one tapped, enables the button with a score
 * label, and stores the score in the static RatingState.rating.
 */
package app.settings;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.quadarel.countdownwidgetpro.R;

public final class StarRatingClickListener implements View.OnClickListener {

    public final ImageButton[] stars;
    public final AppCompatButton button;
    public final String suffix;

    public StarRatingClickListener(final ImageButton[] stars, final AppCompatButton button, final String suffix) {
        this.stars = stars;
        this.button = button;
        this.suffix = suffix;
    }

    @Override
    public final void onClick(final View view) {
        int index = -1;
        int i = 0;
        // Finds the clicked star by view id: tapping the third star gives index 2, so stars 0 to 2
        // turn active, the label reads "3/5" plus the suffix, and the rating becomes 3.
        while (true) {
            if (i >= this.stars.length) {
                break;
            }
            if (this.stars[i].getId() == view.getId()) {
                index = i;
                break;
            }
            ++i;
        }
        if (index != -1) {
            for (int j = 0; j <= index; ++j) {
                this.stars[j].setImageResource(R.drawable.ic_star_active);
            }
            for (int k = index + 1; k < this.stars.length; ++k) {
                this.stars[k].setImageResource(R.drawable.ic_star_deactive);
            }
        }
        // With no matching star, index stays -1, the star images are unchanged, and the button
        // still enables, showing "0/5" with a rating of 0.
        button.setEnabled(true);
        button.setText((index + 1) + "/5\n" + this.suffix);
        RatingState.rating = index + 1;
    }
}

/*
 * Holds the rate prompt's state in static fields shared by its dialog and listeners, and the
 * labels of the four clock styles.
 */
package app.settings;

import android.app.Activity;

import com.quadarel.countdownwidgetpro.mainApp;

/**
 * The state of the rate prompt, and the names of the clock styles.
 */
public final class RatingState {

    public static boolean thanksShown;
    public static int rating;

    /**
     * Positions 0 to 3 match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC; getLabel throws for
     * any other position.
     */
    private static final String[] CLOCK_STYLES = {"Normal", "Bold", "Italic", "Bold Italic"};

    private RatingState() {
    }

    public static String getLabel(int position) {
        return CLOCK_STYLES[position];
    }

    /**
     * Keeps the rating in the app's preferences.
     */
    public static void sendRating(Activity activity, long time) {
        mainApp.preferences.edit().putInt("rating", rating).apply();
    }
}

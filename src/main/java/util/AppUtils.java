/*
 * Static helpers shared by the screens, the widget and the service. countdownText turns an event
 * time into the widget's text, and widgetBitmap draws that text with a widget's settings into a
 * bitmap sized to fit it. The other helpers show colours and app icons, open store pages, and show
 * the About, License and rate dialogs.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadarel.countdownwidgetpro.R;
import com.quadarel.countdownwidgetpro.mainApp;

import java.util.Locale;

import app.settings.EmptyDialogClickListener;
import app.settings.TypefaceCache;
import dialog.AppDialogBuilder;
import model.WidgetSettings;

/**
 * The app's helpers: the countdown text and picture, swatches, icons, store pages and dialogs.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The time left until the event as "D Days HH:MM", with a line break after the days unless
     * singleLine; zero once the event is past.
     */
    public static String countdownText(long eventMillis, long nowMillis, boolean singleLine) {
        // Negative differences clamp to zero, and seconds are dropped. Example: 90,061,000 ms left
        // is 1501 minutes, giving 1 day, 1501/60 = 25, 25 % 24 = 1 hour and 1501 % 60 = 1 minute,
        // so the text is "1 Days\n01:01".
        long minutes = Math.max(0L, eventMillis - nowMillis) / 60000L;
        return String.format(Locale.US, "%d Days%s%02d:%02d", minutes / 1440L, singleLine ? " " : "\n",
                minutes / 60L % 24L, minutes % 60L);
    }

    /**
     * The widget picture: each line of the text in the widget's font, clock style, size and
     * colours, with its shadow when that is on.
     */
    public static Bitmap widgetBitmap(Context context, WidgetSettings settings, String text) {
        String[] fonts = context.getResources().getStringArray(R.array.arrayFonts);
        // fontIndex must be a valid position in arrayFonts, or the lookup throws.
        Typeface font = TypefaceCache.loadTypeface(context, fonts[settings.fontIndex]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // the clock style's position in arrayClockStyle is the Typeface style
        paint.setTypeface(Typeface.create(font, settings.frame1Width));
        paint.setColor(settings.textColor);
        // textSize is in sp and is converted to pixels for the current display density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, settings.textSize,
                context.getResources().getDisplayMetrics()));
        // A fixed 4 pixel margin on each side, which the shadow's reach enlarges below.
        int left = 4, top = 4, right = 4, bottom = 4;
        if (settings.isShadowEnable == 1) {
            // a radius of 0 would drop the shadow layer
            int blur = Math.max(1, settings.shadowRadius);
            paint.setShadowLayer(blur, settings.shadowX, settings.shadowY, settings.shadowColor);
            // The blur spreads on every side, and the offset adds only on the side the shadow
            // moves towards. Example: blur 1, shadowX -3 and shadowY 2 give left 8, right 5, top 5
            // and bottom 7.
            left += blur + Math.max(0, -settings.shadowX);
            right += blur + Math.max(0, settings.shadowX);
            top += blur + Math.max(0, -settings.shadowY);
            bottom += blur + Math.max(0, settings.shadowY);
        }
        // split drops trailing empty strings, so text of only "\n" gives no lines and a bitmap of
        // the margins alone. An empty string still gives one empty line.
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full height of one line.
        float lineHeight = metrics.descent - metrics.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The width is the widest line and the height is the line height times the line count,
        // each rounded up, plus the margins. Both stay above zero because the margins do.
        Bitmap bitmap = Bitmap.createBitmap(left + right + (int) Math.ceil(width),
                top + bottom + (int) Math.ceil(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A transparent background leaves the new ARGB_8888 bitmap's pixels fully transparent.
        if (settings.isBackTransparent != 1) {
            canvas.drawColor(settings.backColor);
        }
        for (int i = 0; i < lines.length; i++) {
            // Subtracting the negative ascent moves the baseline down, so each line's top sits at
            // top plus its row offset.
            canvas.drawText(lines[i], left, top + i * lineHeight - metrics.ascent, paint);
        }
        return bitmap;
    }

    /**
     * Shows a colour in a swatch.
     */
    public static void showColor(ImageView swatch, int color) {
        swatch.setImageDrawable(new ColorDrawable(color));
    }

    /**
     * An app's icon, or the default one when the app is gone.
     */
    public static Drawable appIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the system's default activity icon when the package is not installed.
            return packageManager.getDefaultActivityIcon();
        }
    }

    /**
     * Opens an app's store page.
     */
    public static void openStorePage(String packageName, Context context) {
        openStore(context, "market://details?id=" + packageName);
    }

    /**
     * Opens the store's list of the publisher's apps.
     */
    public static void openMoreApps(Activity activity) {
        openStore(activity, "market://search?q=pub:" + activity.getString(R.string.publisher));
    }

    private static void openStore(Context context, String uri) {
        try {
            // ActivityNotFoundException means no installed app handles the Uri.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, " unable to find google play app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The About dialog: the app's name and version.
     */
    public static void showAbout(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be read, the version shows as "?".
            version = "?";
        }
        showDialog(activity, activity.getString(R.string.app_name), activity.getString(R.string.version, version));
    }

    /**
     * The License dialog: the licences of what the app ships.
     */
    public static void showLicense(Activity activity) {
        showDialog(activity, activity.getString(R.string.license), activity.getString(R.string.license_text));
    }

    private static void showDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, new EmptyDialogClickListener()).show();
    }

    /**
     * The rate prompt, until the app is rated.
     */
    public static void showRatePrompt(Activity activity) {
        // Only the "rated" preference stops the prompt. It defaults to false, so the prompt shows
        // until that key is set to true.
        if (!mainApp.preferences.getBoolean("rated", false)) {
            new AppDialogBuilder(activity).show();
        }
    }
}

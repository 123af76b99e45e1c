package app.settings;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Cache of fonts loaded from assets, keyed by asset path
 */
public abstract class TypefaceCache {

    /**
     * Shared map from asset path to loaded Typeface; only successful loads are stored, so a path
     * missing here has either not been tried or failed.
     */
    public static final HashMap cache = new HashMap();

    /**
     * Load from assets and cache the font
     *
     * @param context            Android context
     * @param fontpath           Assets font path
     * @return TypeFace instance of font, or null if it can't be loaded
     */
    public static Typeface loadTypeface(Context context, String fontpath) {
        Typeface tf = (Typeface) cache.get(fontpath);
        // A failed load is not cached, so each later call with that path tries the asset again.
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontpath);
            } catch (Exception e) {
                //Just return null
                return null;
            }
            cache.put(fontpath, tf);
        }
        return tf;
    }
}

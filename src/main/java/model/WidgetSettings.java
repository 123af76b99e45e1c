/*
 * Maps one row of WidgetContentProvider to public fields and back. load and reload read a row by
 * widget id or by row id through the same private query, which copies every column into a new
 * object. update writes just the given columns to a row chosen by row id, and delete removes rows
 * by widget id. Flags are kept as ints, with 1 meaning on, matching the table's INTEGER columns.
 */
package model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadarel.countdownwidgetpro.data.WidgetContentProvider;

/**
 * The stored settings of one widget: a row of WidgetContentProvider. id is the row id, widgetId
 * the home-screen widget's id.
 */
public class WidgetSettings {

    /**
     * The table's _id, the key that update and reload use.
     */
    public int id;
    /**
     * The home-screen widget id, the key that load and delete use; it can differ from id.
     */
    public int widgetId;
    /**
     * Read from the createdon column, where the configure screen stores the event time in epoch
     * milliseconds.
     */
    public long createdOn;
    public String description;
    public String flag;
    public String albumName;
    public String imageName;
    public String imagePath;
    /**
     * Read from the frameNRadious columns, whose spelling differs from these field names.
     */
    public int frame1Radius, frame1Color, frame1Enabled, frame1Width;
    public int frame2Radius, frame2Color, frame2Enabled, frame2Width;
    public int frame3Radius, frame3Color, frame3Enabled, frame3Width;
    public String actionOnClick;
    public int alignment;
    public int backColor;
    public int textColor;
    public int fontIndex;
    public int gravity;
    public int isBackTransparent;
    public int isBold;
    public int isNoAction;
    public String textItself;
    public int shadowColor;
    public int shadowRadius;
    public int shadowX;
    public int shadowY;
    public int textSize;
    public int isShadowEnable;
    public int isStrokeEnable;
    public int strokeColor;

    /**
     * The settings of a home-screen widget, or null when it has none.
     */
    public static WidgetSettings load(Context context, int widgetId) {
        // If several rows share a widget id, only the first row the cursor returns is read. With
        // no sort order, SQLite decides which row that is.
        return query(context, "widgetId=?", widgetId);
    }

    /**
     * The settings stored in a row, or null when there is no such row.
     */
    public static WidgetSettings reload(Context context, int rowId) {
        return query(context, "_id=?", rowId);
    }

    /**
     * Only the keys present in values change. The row is picked by its _id, so callers pass
     * WidgetSettings.id, not the widget id.
     */
    public static void update(ContentValues values, int rowId, Context context) {
        context.getContentResolver().update(WidgetContentProvider.CONTENT_URI, values, "_id=?",
                new String[]{String.valueOf(rowId)});
    }

    /**
     * Removes every row with this widget id, so duplicate rows go too.
     */
    public static void delete(Context context, int widgetId) {
        context.getContentResolver().delete(WidgetContentProvider.CONTENT_URI, "widgetId=?",
                new String[]{String.valueOf(widgetId)});
    }

    private static WidgetSettings query(Context context, String selection, int value) {
        // A null projection asks for all columns, which the reads below need.
        Cursor c = context.getContentResolver().query(WidgetContentProvider.CONTENT_URI, null, selection,
                new String[]{String.valueOf(value)}, null);
        // ContentResolver.query can return null, for example when no provider answers the Uri.
        if (c == null) {
            return null;
        }
        try {
            // An empty result gives null rather than an object of default values.
            if (!c.moveToFirst()) {
                return null;
            }
            WidgetSettings s = new WidgetSettings();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // every column of CREATE_TABLE must exist.
            s.id = c.getInt(c.getColumnIndexOrThrow("_id"));
            s.widgetId = c.getInt(c.getColumnIndexOrThrow("widgetId"));
            s.createdOn = c.getLong(c.getColumnIndexOrThrow("createdon"));
            s.description = c.getString(c.getColumnIndexOrThrow("description"));
            s.flag = c.getString(c.getColumnIndexOrThrow("flag"));
            s.albumName = c.getString(c.getColumnIndexOrThrow("albumName"));
            s.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            s.imagePath = c.getString(c.getColumnIndexOrThrow("imagePath"));
            s.frame1Radius = c.getInt(c.getColumnIndexOrThrow("frame1Radious"));
            s.frame1Color = c.getInt(c.getColumnIndexOrThrow("frame1Color"));
            s.frame1Enabled = c.getInt(c.getColumnIndexOrThrow("frame1Enabled"));
            s.frame1Width = c.getInt(c.getColumnIndexOrThrow("frame1Width"));
            s.frame2Radius = c.getInt(c.getColumnIndexOrThrow("frame2Radious"));
            s.frame2Color = c.getInt(c.getColumnIndexOrThrow("frame2Color"));
            s.frame2Enabled = c.getInt(c.getColumnIndexOrThrow("frame2Enabled"));
            s.frame2Width = c.getInt(c.getColumnIndexOrThrow("frame2Width"));
            s.frame3Radius = c.getInt(c.getColumnIndexOrThrow("frame3Radious"));
            s.frame3Color = c.getInt(c.getColumnIndexOrThrow("frame3Color"));
            s.frame3Enabled = c.getInt(c.getColumnIndexOrThrow("frame3Enabled"));
            s.frame3Width = c.getInt(c.getColumnIndexOrThrow("frame3Width"));
            s.actionOnClick = c.getString(c.getColumnIndexOrThrow("actionOnClick"));
            s.alignment = c.getInt(c.getColumnIndexOrThrow("alignment"));
            s.backColor = c.getInt(c.getColumnIndexOrThrow("backColor"));
            s.textColor = c.getInt(c.getColumnIndexOrThrow("textColor"));
            s.fontIndex = c.getInt(c.getColumnIndexOrThrow("fontIndex"));
            s.gravity = c.getInt(c.getColumnIndexOrThrow("gravity"));
            s.isBackTransparent = c.getInt(c.getColumnIndexOrThrow("isBackTransparent"));
            s.isBold = c.getInt(c.getColumnIndexOrThrow("isBold"));
            s.isNoAction = c.getInt(c.getColumnIndexOrThrow("isNoAction"));
            s.textItself = c.getString(c.getColumnIndexOrThrow("textItself"));
            s.shadowColor = c.getInt(c.getColumnIndexOrThrow("shadowColor"));
            s.shadowRadius = c.getInt(c.getColumnIndexOrThrow("shadowRadious"));
            s.shadowX = c.getInt(c.getColumnIndexOrThrow("shadowX"));
            s.shadowY = c.getInt(c.getColumnIndexOrThrow("shadowY"));
            s.textSize = c.getInt(c.getColumnIndexOrThrow("textsize"));
            s.isShadowEnable = c.getInt(c.getColumnIndexOrThrow("isShadowEnable"));
            s.isStrokeEnable = c.getInt(c.getColumnIndexOrThrow("isStrokeEnable"));
            s.strokeColor = c.getInt(c.getColumnIndexOrThrow("strokeColor"));
            return s;
        } finally {
            // Runs even when a read throws, so the cursor is never left open.
            c.close();
        }
    }
}

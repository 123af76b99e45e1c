/*
 * Exposes one SQLite table through a ContentProvider, holding one row of settings per placed
 * widget. The database opens lazily: onCreate only builds the helper, and the first query, insert,
 * update or delete creates widgets.db and its table. Every operation ignores the Uri and acts on
 * the same table with the caller's selection, so WidgetSettings does all row picking through
 * selection strings.
 */
package com.quadarel.countdownwidgetpro.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores one row of settings for each placed widget, in the SQLite table "widgets".
 */
public class WidgetContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.quadarel.countdownwidgetpro.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/widgets");
    public static final String TABLE = "widgets";

    /**
     * The column names are those of the configure screen's insert, spellings included.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, widgetId INTEGER, createdon INTEGER, "
            + "description TEXT, flag TEXT, albumName TEXT, imageName TEXT, imagePath TEXT, "
            + "frame1Radious INTEGER, frame1Color INTEGER, frame1Enabled INTEGER, frame1Width INTEGER, "
            + "frame2Radious INTEGER, frame2Color INTEGER, frame2Enabled INTEGER, frame2Width INTEGER, "
            + "frame3Radious INTEGER, frame3Color INTEGER, frame3Enabled INTEGER, frame3Width INTEGER, "
            + "actionOnClick TEXT, alignment INTEGER, backColor INTEGER, textColor INTEGER, "
            + "fontIndex INTEGER, gravity INTEGER, isBackTransparent INTEGER, isBold INTEGER, "
            + "isNoAction INTEGER, textItself TEXT, shadowColor INTEGER, shadowRadious INTEGER, "
            + "shadowX INTEGER, shadowY INTEGER, textsize INTEGER, isShadowEnable INTEGER, "
            + "isStrokeEnable INTEGER, strokeColor INTEGER)";

    /**
     * Built in onCreate, which runs before any other call on the provider, so the methods below
     * use it without a null check.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1. The onCreate below runs only when the database file does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), "widgets.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Passes null for groupBy and having; a null sortOrder leaves row order to SQLite.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, whatever the Uri, since no single-row Uris are handled.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's _id is appended to CONTENT_URI. SQLiteDatabase.insert returns -1 when the
        // row cannot be written, and that value is appended as it is.
        return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns how many rows matched; a null selection deletes every row.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; only the columns present in values are written.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}

/*
 * Stores, for each URL, when feedback was last recorded. Rows live in a one-table SQLite database
 * and are keyed by the decimal string of url.hashCode(). recordFeedback replaces any row for that
 * hash with the current time in milliseconds, and hasRecentFeedback reads it back and says whether
 * it is at most five days old. Both open the writable database through one static helper built on
 * the Browser application instance.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;

import com.zalvilor.android.browser.Browser;

public class HotUrlFeedbackDb {

    /**
     * Created when the class loads, using Browser.getInstance() as the context.
     */
    private static final FeedbackDbHelper dbHelper = new FeedbackDbHelper(Browser.getInstance(), "yzxDB.db");

    /**
     * Returns null if opening throws; each caller then skips all work.
     */
    private static SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            //fail
        }
        return db;
    }

    /**
     * Example: a stored time 4 days ago gives true, 6 days ago gives false. A missing row, text
     * that is not a number, or a database that cannot be opened all give false.
     */
    public synchronized static boolean hasRecentFeedback(String url) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            // The key is the URL's hashCode, so two URLs with the same hash share one row.
            String query = "select t from " + FeedbackDbHelper.TABLE_NAME + " where u_hash='" + url.hashCode() + "'";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    try {
                        String dateString = cursor.getString(0);
                        if (dateString != null) {
                            long t = Long.parseLong(dateString);
                            long now = System.currentTimeMillis();
                            cursor.close();
                            // Exactly five days counts as recent because the test is <=.
                            return now - t <= DateUtils.DAY_IN_MILLIS * 5;
                        }
                    } catch (Exception e) {
                        cursor.close();
                        return false;
                    }
                }
                cursor.close();
                db.close();
            }
        }
        return false;
    }

    public static void recordFeedback(String url) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            // The decimal hash string matches the text column and the lookup built in
            // hasRecentFeedback.
            String hash = "" + url.hashCode();
            // u_hash is unique in the schema, so the old row is deleted first; otherwise the
            // insert would be rejected and the time would not change.
            db.delete(FeedbackDbHelper.TABLE_NAME, "u_hash=?", new String[]{hash});
            ContentValues values = new ContentValues(1);
            values.put("t", "" + System.currentTimeMillis());
            values.put("u_hash", hash);
            db.insert(FeedbackDbHelper.TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Schema version 1: t holds epoch milliseconds as text, and u_hash is unique.
     */
    private static class FeedbackDbHelper extends SQLiteOpenHelper {

        public static final String TABLE_NAME = "hot_url_feedback";

        public FeedbackDbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            sql.append("create table ").append(TABLE_NAME)
                    .append("(").append("t text,").append("u_hash text unique").append(")");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //no impl
        }
    }
}

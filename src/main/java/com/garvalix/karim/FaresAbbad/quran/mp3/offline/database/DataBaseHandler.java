/*
 * Caches a JSON object as text in one SQLite table. SaveJsonSubCat inserts a row on each call,
 * GetSubCat parses only the first row the query returns, and isItemAvailable reports whether any
 * row exists, so callers can check before reading. Each method opens the database and closes it
 * itself, and errors are logged rather than thrown.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONObject;

public class DataBaseHandler extends SQLiteOpenHelper implements Listener {

    private static final String DB_NAME = "Database.db";
    private static final int DB_VERSION = 1;


    public static final String TABLE_SUB_CAT = "sub_cat";
    /**
     * Two text columns; only array is written here, so url stays null.
     */
    String CREATE_TABLE_SUB_CAT = "CREATE TABLE " + TABLE_SUB_CAT + " (url TEXT,  array  TEXT)";
    String DROP_TABLE_SUB_CAT = "DROP TABLE IF EXISTS " + TABLE_SUB_CAT;

    public DataBaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SUB_CAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version bump discards all cached rows and leaves an empty table.
        db.execSQL(DROP_TABLE_SUB_CAT);
        onCreate(db);
    }



    @Override
    public void SaveJsonSubCat(JSONObject json) {

            SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("array", json.toString());
            // Insert adds a row rather than replacing one, so repeated saves grow the table while
            // GetSubCat still reads only the first row.
            db.insert(TABLE_SUB_CAT, null, values);
            db.close();

        } catch (Exception e) {

            Log.e("problem", e + "");
        }
    }

    @Override
    public JSONObject GetSubCat() {

        // Stays null when the table is empty or parsing fails, so callers must handle a null
        // result.
        JSONObject json = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor c;
            c = db.rawQuery("SELECT * FROM " + TABLE_SUB_CAT, null);
            if (c.getCount() > 0) {
                // only the first stored row is used
                if (c.moveToNext()) {
                    json = new JSONObject(c.getString(c.getColumnIndex("array")));
                }
            }
            c.close();
            db.close();

        } catch (Exception e) {
            Log.e("error", e + "");

        }
        return json;

    }

    @Override
    public boolean isItemAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;
        try {
            c = db.rawQuery("SELECT * FROM " + TABLE_SUB_CAT, null);
            if (c.getCount() > 0) {
                // Closes the cursor and database and returns true at the first row, so the loop
                // body runs at most once.
                while (c.moveToNext()) {
                    c.close();
                    db.close();
                    return true;
                }
            }
            c.close();
            db.close();

        } catch (Exception e) {
            Log.e("error", e + "");
        }
        return false;
    }

}

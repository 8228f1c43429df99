/*
 * Defines the SQLite usage table, with an autoincrement id, a creation date, a running total of
 * uses, the app version, and latitude and longitude stored as text. The caller supplies the schema
 * version, and onUpgrade drops the table and recreates it, which discards every recorded row.
 */
package com.dortavik.auth.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsageHelper extends SQLiteOpenHelper {

    public static final String DB_NAME		= "mrl_usage";
    /**
     * "_id" is the primary-key column name that Android's CursorAdapter requires.
     */
    public static final String KEY_ID       = "_id";
    public static final String KEY_DATE_CREATED = "date_created";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_TOTAL_USES = "total_uses";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static boolean databaseCreated = false;

    public UsageHelper(Context context, int db_version) {
        super(context, DB_NAME, null, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USAGE_TABLE = "CREATE TABLE "+ DB_NAME+
                                "("+
                                KEY_ID +
                                " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                                KEY_DATE_CREATED +
                                " DATETIME,"+
                                KEY_TOTAL_USES +
                                " INTEGER,"+
                                KEY_APP_VERSION +
                                " VARCHAR,"+
                                KEY_LATITUDE +
                                " VARCHAR," +
                                KEY_LONGITUDE +
                                " VARCHAR" +
                                ");";
        db.execSQL(CREATE_USAGE_TABLE);
        // Static, so the flag is shared by all instances and stays true for the rest of the
        // process once any instance creates the table, including through onUpgrade.
        databaseCreated = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ DB_NAME);
        onCreate(db);
    }



}

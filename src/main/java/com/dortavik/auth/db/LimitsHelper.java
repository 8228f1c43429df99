/*
 * Creates a one-row SQLite table holding the trial limits and purchase data for the configured
 * app. The constructor works out the initial values from Config: the start time is now, a
 * TRIAL_USES trial parses trial_length as the maximum use count, and a TRIAL_DATE trial sets the
 * end date trial_length days ahead. onCreate builds the table and inserts that row. onUpgrade
 * drops the table and recreates it, so any stored usage and purchase fields are replaced by a
 * fresh row.
 */
package com.dortavik.auth.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavik.Config;
import com.dortavik.auth.TrialType;
import com.dortavik.util.RFC3339Timestamp;

import java.util.Calendar;

public class LimitsHelper extends SQLiteOpenHelper {

    public static final String DB_NAME		= "mrl_limits";
    public static final String KEY_APP_ID   = "app_id";
    public static final String KEY_START_DATE = "start_date";
    public static final String KEY_END_DATE     = "final_date";
    public static final String KEY_USAGE        = "usage";
    public static final String KEY_MAX_USAGE    = "max_usage";
    public static final String KEY_PRICE        = "price";
    public static final String KEY_CURRENCY_CODE = "currency_code";
    public static final String KEY_PURCHASE_ID  = "purchase_id";
    public static final String KEY_PURCHASE_STATUS   = "purchase_status";
    public static final String KEY_PURCHASE_SIGNATURE   = "purchase_signature";
    public static final String KEY_LAST_RECORD_NUM = "last_record_num";
    public static final String KEY_LAST_USAGE_SYNC = "last_usage_sync";
    public static final String KEY_USES_AT_SYNC    = "uses_at_sync";
    public static final String KEY_TRIAL_TYPE   = "trial_type";
    public static boolean databaseCreated = false;

    private String app_id;
    private int usageLimit;
    private TrialType trialType;

    /**
     * Captured once in the constructor, so the row's start date and first sync time reflect when
     * this helper was built, not when onCreate later runs.
     */
    private String todayTimestamp;
    private String maxTimestamp;

    private String getTodayTimestamp() {
        Calendar cal = Calendar.getInstance();
        return RFC3339Timestamp.create(cal.getTime());
    }

    /**
     * Adds whole calendar days, rolling over month and year ends; for example, an offset of 14 on
     * the 25th of a 31-day month gives the 8th of the next month.
     */
    private String getOffsetTimestamp(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return RFC3339Timestamp.create(cal.getTime());
    }

    public LimitsHelper(Context context, int db_version, Config config) {
        super(context, DB_NAME, null, db_version);
        this.app_id = config.app_id;
        this.trialType = config.trial_type;
        this.todayTimestamp = this.getTodayTimestamp();

        // For any other trial type, usageLimit stays 0 and maxTimestamp stays null. A trial_length
        // that is not an integer makes parseInt throw NumberFormatException, and a null trial_type
        // makes the switch throw.
        switch (config.trial_type) {
            case TRIAL_USES:
                this.usageLimit = Integer.parseInt(config.trial_length);
                break;
            case TRIAL_DATE:
                this.maxTimestamp = this.getOffsetTimestamp(Integer.parseInt(config.trial_length));
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USER_TABLE = "CREATE TABLE "+ DB_NAME +
                "("+
                KEY_APP_ID +
                " VARCHAR PRIMARY KEY, "+
                KEY_START_DATE +
                " DATETIME, "+
                KEY_END_DATE +
                " DATETIME, "+
                KEY_USAGE +
                " INTEGER, "+
                KEY_MAX_USAGE +
                " INTEGER, "+
                KEY_PRICE +
                " VARCHAR, "+
                KEY_CURRENCY_CODE +
                " VARCHAR, "+
                KEY_PURCHASE_ID +
                " VARCHAR, "+
                KEY_PURCHASE_STATUS +
                " VARCHAR, "+
                KEY_PURCHASE_SIGNATURE +
                " VARCHAR, "+
                KEY_LAST_RECORD_NUM +
                " INTEGER, "+
                KEY_LAST_USAGE_SYNC +
                " DATETIME, "+
                KEY_USES_AT_SYNC +
                " INTEGER, "+
                KEY_TRIAL_TYPE +
                " VARCHAR" +
                ");";
        db.execSQL(CREATE_USER_TABLE);
        String INSERT_TABLE = "INSERT INTO "+ DB_NAME +
                "("+
                KEY_APP_ID +", "+
                KEY_START_DATE +", "+
                KEY_END_DATE +", "+
                KEY_USAGE +", "+
                KEY_MAX_USAGE +", "+
                KEY_LAST_RECORD_NUM +", "+
                KEY_TRIAL_TYPE +", "+
                KEY_LAST_USAGE_SYNC +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
        // Values must stay in the same order as the column list above. Usage starts at 0 and
        // last_record_num at -1. A TRIAL_DATE row stores max_usage 0, and a TRIAL_USES row stores
        // a null final_date.
        Object[] insertData = {
            this.app_id,
            this.todayTimestamp,
            this.maxTimestamp,
            0,
            this.usageLimit,
            -1,
            this.trialType.toString(),
            this.todayTimestamp
        };
        db.execSQL(INSERT_TABLE, insertData);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored value, including the purchase fields, before onCreate inserts a new
        // starting row.
        db.execSQL("DROP TABLE IF EXISTS "+ DB_NAME);
        onCreate(db);
    }
}

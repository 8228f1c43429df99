/*
 * Keeps one app's trial and purchase state in three SQLite stores: a limits row matched by
 * config.app_id, a table of recorded uses waiting for the next sync, and queued start-up messages.
 * open() must run before any other method, because it builds the helpers and the two writable
 * databases that every other method uses. getPaymentStatus reads the limits row to decide the
 * gate. incrementUsage counts a use there and appends a usage row. needSync and syncUsage decide
 * when to send those rows and then send them. The setters write back a sync time, server limits or
 * a purchase.
 */
package com.dortavik.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dortavik.Config;
import com.dortavik.activity.WebPaymentActivity;
import com.dortavik.auth.db.LimitsHelper;
import com.dortavik.auth.db.MessageData;
import com.dortavik.auth.db.MessageHelper;
import com.dortavik.auth.db.UsageHelper;
import com.dortavik.util.RFC3339Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the trial state kept in the limits, usage and message databases. Call open()
 * before any other method and close() when done.
 */
public class AuthStatsManager {
    /**
     * Both LimitsHelper and UsageHelper receive this version, so raising it affects both schemas;
     * MessageHelper does not take it.
     */
    private static final int DB_VERSION = 1;
    /**
     * A sync is due when uses were recorded and the last sync (or the install) is this old.
     */
    private static final long SYNC_INTERVAL = 24L * 60 * 60 * 1000;
    /**
     * Message type shown before the usage check; it matches the start-up page's action name.
     */
    private static final String MESSAGE_TYPE = "startup";

    private Context context;
    private Config config;
    private LimitsHelper limitsHelper;
    private UsageHelper usageHelper;
    private MessageHelper messageHelper;
    /**
     * Both handles are set only by open(); before that, every query method throws
     * NullPointerException.
     */
    private SQLiteDatabase limitsDB;
    private SQLiteDatabase usageDB;

    /**
     * Only stores its arguments; no database is touched until open().
     */
    public AuthStatsManager(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    public void open() {
        limitsHelper = new LimitsHelper(context, DB_VERSION, config);
        usageHelper = new UsageHelper(context, DB_VERSION);
        messageHelper = new MessageHelper(context, config.app_id);
        limitsDB = limitsHelper.getWritableDatabase();
        usageDB = usageHelper.getWritableDatabase();
    }

    /**
     * Closes the three helpers; calling it without open() throws, since they are still null.
     */
    public void close() {
        limitsHelper.close();
        usageHelper.close();
        messageHelper.close();
    }

    /**
     * Positions the cursor on the first row for this app, so callers read values by their index in
     * columns; callers must close it and expect the row to exist.
     */
    private Cursor limitsRow(String... columns) {
        Cursor row = limitsDB.query(LimitsHelper.DB_NAME, columns, LimitsHelper.KEY_APP_ID + " = ?",
                new String[] {config.app_id}, null, null, null);
        row.moveToFirst();
        return row;
    }

    /**
     * Changes only the columns present in values, and only on this app's row.
     */
    private void updateLimits(ContentValues values) {
        limitsDB.update(LimitsHelper.DB_NAME, values, LimitsHelper.KEY_APP_ID + " = ?",
                new String[] {config.app_id});
    }

    /**
     * A stored purchase counts only while its signature still verifies against the built-in key.
     */
    public PaymentStatus getPaymentStatus() {
        // Indexes 0 to 6 below follow this column order: id, status, signature, trial type, usage,
        // max usage, end date.
        Cursor row = limitsRow(LimitsHelper.KEY_PURCHASE_ID, LimitsHelper.KEY_PURCHASE_STATUS,
                LimitsHelper.KEY_PURCHASE_SIGNATURE, LimitsHelper.KEY_TRIAL_TYPE,
                LimitsHelper.KEY_USAGE, LimitsHelper.KEY_MAX_USAGE, LimitsHelper.KEY_END_DATE);
        try {
            // A stored purchase wins over any trial state, but only when
            // WebPaymentActivity.validate_purchase accepts the signature with the id and status. A
            // failing signature such as "AAAA" falls through to the trial type.
            if (row.getString(2) != null
                    && WebPaymentActivity.validate_purchase(row.getString(2), row.getString(0), row.getString(1)))
                return PaymentStatus.PURCHASED;
            // Enum.valueOf matches constant names such as TRIAL_USES, not the config strings; an
            // unmatched name throws IllegalArgumentException.
            switch (TrialType.valueOf(row.getString(3))) {
                case TRIAL_USES:
                    // With usage 4 and max_usage 5 the trial continues; at 5 of 5 the limit is
                    // exceeded.
                    return row.getInt(4) >= row.getInt(5) ? PaymentStatus.USAGE_EXCEEDED : PaymentStatus.TRIAL_PERIOD;
                case TRIAL_DATE:
                    // The trial ends only once now is strictly after the stored end date.
                    return new Date().after(RFC3339Timestamp.read(row.getString(6)))
                            ? PaymentStatus.TIME_EXCEEDED : PaymentStatus.TRIAL_PERIOD;
                case PAY_UPFRONT:
                    return PaymentStatus.PAY_UPFRONT;
                // Of the four constants, only FREE reaches this branch.
                default:
                    return PaymentStatus.FREE;
            }
        } finally {
            // The finally block closes the cursor even when validation or valueOf throws.
            row.close();
        }
    }

    /**
     * Counts one use in the limits row and records it as a usage row for the next sync.
     */
    public void incrementUsage() {
        // The increment runs inside SQL, so the count is not read into Java first; getTotalUses
        // below then reads the raised value.
        limitsDB.execSQL("UPDATE " + LimitsHelper.DB_NAME + " SET " + LimitsHelper.KEY_USAGE + " = "
                + LimitsHelper.KEY_USAGE + " + 1 WHERE " + LimitsHelper.KEY_APP_ID + " = ?",
                new Object[] {config.app_id});
        ContentValues usageValues = new ContentValues();
        usageValues.put(UsageHelper.KEY_DATE_CREATED, RFC3339Timestamp.create(new Date()));
        // The row keeps the counter after this use: a usage of 2 becomes 3, and 3 is stored.
        usageValues.put(UsageHelper.KEY_TOTAL_USES, getTotalUses());
        usageValues.put(UsageHelper.KEY_APP_VERSION, config.app_version);
        // Latitude and longitude are not set here.
        usageDB.insert(UsageHelper.DB_NAME, null, usageValues);
    }

    public int getTotalUses() {
        Cursor row = limitsRow(LimitsHelper.KEY_USAGE);
        int uses = row.getInt(0);
        row.close();
        return uses;
    }

    /**
     * Both conditions must hold. With no usage rows the answer is false whatever the date; with
     * one row and a last sync two days ago it is true.
     */
    public boolean needSync() {
        Cursor row = limitsRow(LimitsHelper.KEY_LAST_USAGE_SYNC);
        Date last_sync = RFC3339Timestamp.read(row.getString(0));
        row.close();
        return DatabaseUtils.queryNumEntries(usageDB, UsageHelper.DB_NAME) > 0
                && new Date().getTime() - last_sync.getTime() >= SYNC_INTERVAL;
    }

    /**
     * Runs RemoteUsageSync and waits for it. It runs on its own thread because Android refuses
     * network access on the main thread.
     */
    public void syncUsage() {
        // join makes the caller wait for the sync; if the caller is interrupted, it returns while
        // the sync thread may still run.
        Thread sync = new Thread(new RemoteUsageSync(context, config));
        sync.start();
        try {
            sync.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Later needSync calls measure SYNC_INTERVAL from this date.
     */
    public void setLastUsageSync(Date date, int total_uses) {
        ContentValues values = new ContentValues();
        values.put(LimitsHelper.KEY_LAST_USAGE_SYNC, RFC3339Timestamp.create(date));
        values.put(LimitsHelper.KEY_USES_AT_SYNC, total_uses);
        updateLimits(values);
    }

    /**
     * Deletes every usage row, so needSync stays false until the next incrementUsage.
     */
    public void removeUsageRows() {
        usageDB.delete(UsageHelper.DB_NAME, null, null);
    }

    public UsageStatsIterator getUsageStats() {
        List<UsageStats> rows = new ArrayList<UsageStats>();
        // Rows are ordered by id, and all of them are copied into the list so the cursor can close
        // before the caller iterates.
        Cursor usageCursor = usageDB.query(UsageHelper.DB_NAME,
                new String[] {UsageHelper.KEY_ID, UsageHelper.KEY_DATE_CREATED, UsageHelper.KEY_APP_VERSION,
                        UsageHelper.KEY_TOTAL_USES, UsageHelper.KEY_LATITUDE, UsageHelper.KEY_LONGITUDE},
                null, null, null, null, UsageHelper.KEY_ID);
        for (boolean hasData = usageCursor.moveToFirst(); hasData; hasData = usageCursor.moveToNext())
            rows.add(new UsageStats(usageCursor.getInt(0), usageCursor.getString(1), usageCursor.getString(2),
                    usageCursor.getInt(3), usageCursor.getString(4), usageCursor.getString(5)));
        usageCursor.close();
        return new UsageStatsIterator(rows);
    }

    /**
     * Overwrites the local counter that incrementUsage raises, and the limit compared against it
     * in getPaymentStatus.
     */
    public void setAuthStats(AuthStats stats) {
        ContentValues values = new ContentValues();
        values.put(LimitsHelper.KEY_USAGE, stats.usage);
        values.put(LimitsHelper.KEY_MAX_USAGE, stats.max_usage);
        updateLimits(values);
    }

    /**
     * Stored without checking; the signature is verified on each later getPaymentStatus call.
     */
    public void setPurchase(String purchase_id, String purchase_status, String signature) {
        ContentValues values = new ContentValues();
        values.put(LimitsHelper.KEY_PURCHASE_ID, purchase_id);
        values.put(LimitsHelper.KEY_PURCHASE_STATUS, purchase_status);
        values.put(LimitsHelper.KEY_PURCHASE_SIGNATURE, signature);
        updateLimits(values);
    }

    /**
     * The first start-up message whose date range (when it has one) holds now. It is removed once
     * taken, so each message is shown once.
     */
    public MessageData getMessage() {
        Date now = new Date();
        for (MessageData message : messageHelper.getMessages(MESSAGE_TYPE)) {
            // Both bounds are inclusive and a missing bound is open. A message whose start is
            // tomorrow is skipped and stays stored.
            if ((message.start == null || !now.before(message.start))
                    && (message.end == null || !now.after(message.end))) {
                messageHelper.removeMessage(message.message_id);
                return message;
            }
        }
        // Null when no message is due; skipped messages remain for later calls.
        return null;
    }
}

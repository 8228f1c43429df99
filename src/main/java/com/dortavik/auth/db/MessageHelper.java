/*
 * Stores messages for one app in an SQLite table, where it adds them, lists them by type and
 * removes them by id. Every query and delete filters on the app_id given to the constructor, so
 * rows of other apps sharing the table are never returned or removed. Start, end and creation
 * times are stored as java.sql.Timestamp strings, and getMessages parses them back with
 * Timestamp.valueOf. addMessage and removeMessage open the writable database and close it within
 * the call.
 */
package com.dortavik.auth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class MessageHelper extends SQLiteOpenHelper {

    public static final String DB_NAME		= "mrl_message";
    public static final String KEY_MESSAGE_ID   = "message_id";
    public static final String KEY_APP_ID       = "app_id";
    public static final String KEY_PRIORITY     = "priority";
    public static final String KEY_TYPE         = "type";
    public static final String KEY_MESSAGE      = "message";
    public static final String KEY_URL          = "url";
    public static final String KEY_DATE_START   = "date_start";
    public static final String KEY_DATE_END     = "date_end";
    public static final String KEY_TIME_CREATED   = "time_created";

    /**
     * Fixed version; raising it runs onUpgrade, which drops all stored messages.
     */
    private static final int db_version = 5;
    private String app_id;

    public MessageHelper(Context context, String app_id) {
        super(context, DB_NAME, null, db_version);
        this.app_id = app_id;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_MESSAGE_TABLE = "CREATE TABLE "+ DB_NAME+
                "("+
                KEY_MESSAGE_ID +
                " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                KEY_APP_ID +
                " VARCHAR, "+
                KEY_PRIORITY +
                " INTEGER, "+
                KEY_TYPE +
                " VARCHAR, "+
                KEY_MESSAGE +
                " VARCHAR, "+
                KEY_URL +
                " VARCHAR, "+
                KEY_DATE_START +
                " DATETIME, "+
                KEY_DATE_END +
                " DATETIME, "+
                KEY_TIME_CREATED +
                " DATETIME "+
                ");";
        db.execSQL(CREATE_MESSAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ DB_NAME);
        onCreate(db);
    }

    public void addMessage(String type, int priority, String message, String url) {
        // Passes no date range, so date_start and date_end stay NULL for this row.
        addMessage(type, priority, message, url, null, null);
    }

    public void addMessage(String type, int priority, String message, String url, Timestamp date_start, Timestamp date_end) {
        // Inserts a row only when the message or the url is non-null; if both are null the call
        // does nothing.
        if (message != null || url != null) {
            ContentValues msgValues = new ContentValues();
            msgValues.put(KEY_APP_ID, this.app_id);
            msgValues.put(KEY_TYPE, type);
            msgValues.put(KEY_PRIORITY, priority);
            if (message != null)
                msgValues.put(KEY_MESSAGE, message);
            if (url != null)
                msgValues.put(KEY_URL, url);
            if (date_start != null)
                msgValues.put(KEY_DATE_START, date_start.toString());
            if (date_end != null)
                msgValues.put(KEY_DATE_END, date_end.toString());
            // Timestamp.toString gives a fixed-width date and time prefix, so sorting by this text
            // in getMessages follows creation order.
            msgValues.put(KEY_TIME_CREATED, new Timestamp(new Date().getTime()).toString());

            SQLiteDatabase msgDB = this.getWritableDatabase();

            msgDB.insert(DB_NAME, null, msgValues);
            msgDB.close();
        }
    }

    public ArrayList<MessageData> getMessages(String type) {
        ArrayList<MessageData> messages = new ArrayList<MessageData>();

        SQLiteDatabase msgDB = this.getWritableDatabase();

        Cursor messageCursor;
        // If the query throws, the caller gets an empty list instead of an exception.
        try {
            // Orders by ascending priority, so lower numbers come first, and breaks ties by
            // creation time, oldest first.
            messageCursor = msgDB.query(DB_NAME,
                    new String[] {KEY_MESSAGE_ID, KEY_MESSAGE, KEY_URL, KEY_DATE_START, KEY_DATE_END},
                    KEY_APP_ID + " = ? AND " + KEY_TYPE + " = ?",
                    new String[] {this.app_id, type}, null, null,
                    KEY_PRIORITY + ", " + KEY_TIME_CREATED);
        } catch (Exception e) {
            return messages;
        }

        // moveToFirst returns false on an empty result, so the loop body is skipped and an empty
        // list is returned.
        for(boolean hasData = messageCursor.moveToFirst(); hasData; hasData = messageCursor.moveToNext()) {
            // Column indexes follow the projection order: 0 id, 1 message, 2 url, 3 start, 4 end.
            int msg_id = messageCursor.getInt(0);
            String msg = messageCursor.getString(1);
            String url = messageCursor.getString(2);
            String start_str = messageCursor.getString(3);
            Timestamp start = null;
            if (start_str != null)
                start = Timestamp.valueOf(start_str);
            String end_str = messageCursor.getString(4);
            Timestamp end = null;
            if (end_str != null)
                end = Timestamp.valueOf(end_str);
            messages.add(new MessageData(msg_id, msg, url, start, end));
        }

        messageCursor.close();
        msgDB.close();

        return messages;
    }

    public boolean removeMessage(int message_id) {
        SQLiteDatabase msgDB = this.getWritableDatabase();
        // The app_id condition means an id that belongs to another app deletes nothing.
        int num = msgDB.delete(DB_NAME, KEY_MESSAGE_ID + " = ? AND " + KEY_APP_ID + " = ?",
                            new String[] {Integer.toString(message_id), this.app_id});
        msgDB.close();

        // message_id is the primary key, so the count is 0 or 1, and true means the row existed
        // and was removed.
        return (num == 1);
    }
}

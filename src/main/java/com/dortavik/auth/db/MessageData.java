/*
 * Holds one message read from the message table: its id, its text, and an optional URL and start
 * and end time. The two-argument constructor leaves the URL and both times null.
 */
package com.dortavik.auth.db;

import java.sql.Timestamp;

public class MessageData {
    public int message_id;
    public String message;
    public String url;
    public Timestamp start;
    public Timestamp end;

    public MessageData(int message_id, String message) {
        this.message_id = message_id;
        this.message = message;
        this.start = this.end = null;
    }

    public MessageData(int message_id, String message, String url, Timestamp start, Timestamp end) {
        this.message_id = message_id;
        this.message = message;
        this.url = url;
        this.start = start;
        this.end = end;
    }
}

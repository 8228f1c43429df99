package com.dortavik.auth;

import com.dortavik.auth.db.LimitsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The licence server's view of the limits, read from the result of a usage request. Keys follow
 * the limits table's columns; a reply without them throws and is not stored.
 */
public class AuthStats {
    public final int usage;
    public final int max_usage;

    public AuthStats(JSONObject result) throws JSONException {
        this.usage = result.getInt(LimitsHelper.KEY_USAGE);
        this.max_usage = result.getInt(LimitsHelper.KEY_MAX_USAGE);
    }
}

/*
 * Sends the locally recorded usage statistics to the remote "usage" API endpoint and stores the
 * authorization state that comes back. run opens an AuthStatsManager, reads its usage rows, passes
 * them to submitUsageStats and, when a response arrives, builds AuthStats from it and saves it
 * before closing the manager. submitUsageStats returns null on a JSON or API failure.
 */
package com.dortavik.auth;

import android.content.Context;

import com.dortavik.Config;
import com.dortavik.auth.json.UsageJSONObject;
import com.dortavik.net.ApiClient;
import com.dortavik.net.ApiException;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteUsageSync implements Runnable {
    private Context context;
    private Config app_config;

    public RemoteUsageSync(Context context, Config app_config) {
        this.context = context;
        this.app_config = app_config;

    }

    public JSONObject submitUsageStats(AuthStatsManager manager, UsageStatsIterator stats) {
        JSONObject auth_json = null;
        try {
            JSONObject json = new UsageJSONObject(this.context, stats);
            ApiClient client = new ApiClient(this.context, this.app_config);
            auth_json = client.makeApiRequest("usage", json);

            Calendar cal = Calendar.getInstance();
            Date current = cal.getTime();
            // Reached only when the request did not throw, so usage rows that failed to send stay
            // stored for the next attempt.
            manager.setLastUsageSync(current, manager.getTotalUses());
            manager.removeUsageRows();

        } catch (JSONException e) {
            auth_json = null;
        } catch (ApiException ex) {
            auth_json = null;
        }

        return auth_json;
    }

    @Override
    public void run() {
        AuthStatsManager manager = new AuthStatsManager(this.context, this.app_config);
        manager.open();

        UsageStatsIterator usage_data = manager.getUsageStats();
        JSONObject result = this.submitUsageStats(manager, usage_data);
        if (result != null) {
            try {
                AuthStats stats = new AuthStats(result);
                manager.setAuthStats(stats);
            } catch (JSONException ex) {
            }
        }
        // Reached even when the response cannot be parsed, because that JSONException is caught
        // above.
        manager.close();
    }

}

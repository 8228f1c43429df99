/*
 * Holds one recorded use as read back from the usage table, exposed through read-only getters.
 */
package com.dortavik.auth;

/**
 * One row of the usage table: a single recorded use.
 */
public class UsageStats {
    private int id;
    private String date_created;
    private String app_version;
    /**
     * The limits counter at the time of this use, not a count belonging to this row alone.
     */
    private int total_uses;
    /**
     * AuthStatsManager.incrementUsage never writes latitude or longitude, so rows it creates hold
     * null here.
     */
    private String latitude;
    private String longitude;

    public UsageStats(int id, String date_created, String app_version, int total_uses,
                      String latitude, String longitude) {
        this.id = id;
        this.date_created = date_created;
        this.app_version = app_version;
        this.total_uses = total_uses;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public String getDateCreated() {
        return date_created;
    }

    public String getAppVersion() {
        return app_version;
    }

    public int getTotalUses() {
        return total_uses;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

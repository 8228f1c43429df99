/*
 * Wraps the list built by getUsageStats so callers can use it in a for-each loop.
 */
package com.dortavik.auth;

import java.util.Iterator;
import java.util.List;

/**
 * The usage rows read by AuthStatsManager.getUsageStats, oldest first.
 */
public class UsageStatsIterator implements Iterable<UsageStats> {
    private List<UsageStats> rows;

    public UsageStatsIterator(List<UsageStats> rows) {
        // Keeps the caller's list itself, so later changes to that list show through.
        this.rows = rows;
    }

    @Override
    public Iterator<UsageStats> iterator() {
        return rows.iterator();
    }
}

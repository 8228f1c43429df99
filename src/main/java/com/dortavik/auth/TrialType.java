package com.dortavik.auth;

/**
 * The kind of trial an application runs, named in the Config by its trial_type string.
 */
public enum TrialType {

    TRIAL_USES("uses"),     // trial_length is a number of uses
    TRIAL_DATE("date"),     // trial_length is a number of days
    PAY_UPFRONT("upfront"), // no trial: the app must be bought first
    FREE("free");           // no limits

    private final String config_name;

    TrialType(String config_name) {
        this.config_name = config_name;
    }

    /**
     * An unknown name throws IllegalArgumentException rather than picking a type, so a typo in
     * the Config cannot open the app for free.
     */
    public static TrialType getTrialType(String trial_type) {
        for (TrialType type : values()) {
            if (type.config_name.equals(trial_type))
                return type;
        }
        throw new IllegalArgumentException("Unknown trial type: " + trial_type);
    }
}

package com.dortavik.auth;

public enum PaymentStatus {

    TRIAL_PERIOD,    // customer is in TRIAL_DATE or TRIAL_USES trial period
    PURCHASED,  // customer has made a payment
    USAGE_EXCEEDED,   // TRIAL_USES period has expired
    TIME_EXCEEDED,    // TRIAL_DATE period has expired
    PAY_UPFRONT,    // app requires an upfront payment
    FREE;   // app is free to use

    /**
     * True for every state that blocks use: an upfront payment is required or a trial limit has
     * been reached.
     */
    public boolean isUsageExceeded() {
        return (this == PAY_UPFRONT || this == USAGE_EXCEEDED || this == TIME_EXCEEDED);
    }
}

/*
 * Each constant holds the bundle key that ParentalControls reads as a boolean.
 */
package com.amazon.ftv.screensaver.framework.parentalcontrols;

public enum ParentalRestriction {
    APP_BLOCKED("PASSWORD_PROTECT_APP_LAUNCH"),
    PHOTOS_BLOCKED("PHOTOS_BLOCKED");

    private final String key;

    ParentalRestriction(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
